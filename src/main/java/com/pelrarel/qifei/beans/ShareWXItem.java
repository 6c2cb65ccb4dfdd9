/*
 * Represents one entry in the share pager: a text block, a main picture or another picture, chosen
 * by type using the TYPE constants. The constructor fills content, pic, bitmap, type and the
 * selection flag. tkl, sourcePrice, income and totalContent stay null until their setters run.
 * Callers flip isSelected through setSelected to track which entries are chosen.
 */
package com.pelrarel.qifei.beans;

import android.graphics.Bitmap;

/**
 * 分享参数 vp item类
 */
public class ShareWXItem {

    private String content;
    private String pic;
    private Bitmap bitmap;
    private int type;
    /**
     * Values for type. The constructor and setType accept any int, so these values are only a
     * convention.
     */
    public static final int TYPE_CONTENT=1;
    public static final int TYPE_MAINPIC=2;
    public static final int TYPE_OTHERPIC=3;
    private boolean isSelected;
    private String tkl;
    private String sourcePrice;//原价
    private String income;//收益
    private String totalContent;//标题+优惠券信息+淘口令标题.....

    public ShareWXItem(String content, String pic, Bitmap bitmap, int type, boolean isSelected) {
        this.content = content;
        this.pic = pic;
        this.bitmap = bitmap;
        this.type = type;
        this.isSelected = isSelected;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getTkl() {
        return tkl;
    }

    public void setTkl(String tkl) {
        this.tkl = tkl;
    }

    public String getSourcePrice() {
        return sourcePrice;
    }

    public void setSourcePrice(String sourcePrice) {
        this.sourcePrice = sourcePrice;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getTotalContent() {
        return totalContent;
    }

    public void setTotalContent(String totalContent) {
        this.totalContent = totalContent;
    }

    /**
     * Prints only the constructor fields, leaving out tkl, sourcePrice, income and totalContent.
     * bitmap appears through its own toString.
     */
    @Override
    public String toString() {
        return "ShareWXItem{" +
                "content='" + content + '\'' +
                ", pic='" + pic + '\'' +
                ", bitmap=" + bitmap +
                ", type=" + type +
                ", isSelected=" + isSelected +
                '}';
    }
}
