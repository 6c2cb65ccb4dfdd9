/*
 * Reads a platform category's id and name out of a JSON object through the BaseEntity fromJson
 * hook.
 */
package com.pelrarel.qifei.beans;

import com.pelrarel.qifei.base.BaseEntity;

import org.json.JSONObject;

/**
 * 收藏平台分类
 */
public class CollectionCategoryBean extends BaseEntity {
    private String id;
    private String name;

    @Override
    public boolean fromJson(JSONObject jsonObject) {
        // A null object leaves both fields unset and reports false; an absent key becomes "",
        // because optString falls back to that.
        if (null == jsonObject) {
            return false;
        }
        this.id = jsonObject.optString("id");
        this.name = jsonObject.optString("name");
        return true;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
