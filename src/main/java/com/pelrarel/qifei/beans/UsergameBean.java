/*
 * Holds the user's game state: fragment count (a long), biscuits, level, ant config id, feeding
 * count and rcntLv. Only fragment and biscuit have setters, so those two can be changed in place;
 * the rest change only when a new object is loaded.
 */
package com.pelrarel.qifei.beans;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * 用户的游戏数据（userGame）
 */
@Keep
public class UsergameBean implements Serializable {
    private long fragment;
    private int biscuit;
    private int lv;
    private int configId;
    private int feedingNum;
    private int rcntLv;

    public long getFragment() {
        return fragment;
    }

    public void setFragment(long fragment) {
        this.fragment = fragment;
    }

    public int getBiscuit() {
        return biscuit;
    }

    public void setBiscuit(int biscuit) {
        this.biscuit = biscuit;
    }

    public int getLv() {
        return lv;
    }

    public int getConfigId() {
        return configId;
    }

    public int getFeedingNum() {
        return feedingNum;
    }

    public int getRcntLv() {
        return rcntLv;
    }
}
