/*
 * Mutable holder for one popup item's text and an int selection value.
 */
package com.pelrarel.qifei.beans;

public class BottomPopBase {
    private String itemContent;
    /**
     * Starts at 0 until setSelected changes it; the class does not limit the value.
     */
    private int selected=0;

    public String getItemContent() {
        return itemContent;
    }

    public void setItemContent(String itemContent) {
        this.itemContent = itemContent;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }
}
