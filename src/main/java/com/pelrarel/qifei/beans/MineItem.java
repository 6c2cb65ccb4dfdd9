/*
 * One grid cell on the Mine page: a fixed id, icon string, icon resource id and title, plus a
 * count and a type that can change after construction.
 */
package com.pelrarel.qifei.beans;

/**
 * 我的页面功能格
 */
public class MineItem {
    private int id;
    private String icon;
    private int iconId;
    private String title;
    private int count;
    /**
     * Neither constructor sets type, so it stays null until setType is called.
     */
    private String type;

    /**
     * Delegates with count 0, so a cell built this way starts with a zero count.
     */
    public MineItem(int id, String icon, int iconId, String title) {
        this(id, icon, iconId, title, 0);
    }

    public MineItem(int id, String icon, int iconId, String title, int count) {
        this.id = id;
        this.icon = icon;
        this.iconId = iconId;
        this.title = title;
        this.count = count;
    }

    public int getId() {
        return id;
    }

    public String getIcon() {
        return icon;
    }

    public int getIconId() {
        return iconId;
    }

    public String getTitle() {
        return title;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
