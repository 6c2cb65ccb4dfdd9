/*
 * Read-only configuration row for one ant level (config_ant): id, level, title, skill text, the
 * count needed to level up, a biscuit value and an asset address. None of the fields has a setter,
 * so only reflection or deserialization can fill them, and @Keep stops the shrinker from renaming
 * or removing them.
 */
package com.pelrarel.qifei.beans;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * 每一级蚂蚁的配置（config_ant）
 */
@Keep
public class ConfigAntBean implements Serializable {
    private int id;
    private int lv;
    private String title;
    private String skillDesc;
    private int upNeedNum;
    private int forceBiscuit;
    private String assetUrl;

    public int getId() {
        return id;
    }

    public int getLv() {
        return lv;
    }

    public String getTitle() {
        return title;
    }

    public String getSkillDesc() {
        return skillDesc;
    }

    public int getUpNeedNum() {
        return upNeedNum;
    }

    public int getForceBiscuit() {
        return forceBiscuit;
    }

    public String getAssetUrl() {
        return assetUrl;
    }
}
