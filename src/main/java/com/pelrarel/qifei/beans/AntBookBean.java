/*
 * Immutable cell of the ant picture book, holding whether it is unlocked, its name and its image
 * resource id.
 */
package com.pelrarel.qifei.beans;

/**
 * 蚂蚁图鉴的一格
 */
public class AntBookBean {
    private boolean unLock;
    private String name;
    private int resId;

    public AntBookBean(boolean unLock, String name, int resId) {
        this.unLock = unLock;
        this.name = name;
        this.resId = resId;
    }

    public boolean isUnLock() {
        return unLock;
    }

    public String getName() {
        return name;
    }

    public int getResId() {
        return resId;
    }
}
