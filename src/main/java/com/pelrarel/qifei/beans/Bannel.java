/*
 * A banner or ad slot filled from a JSON object by fromJson. Every field is read with an opt
 * getter, so a missing key gives an empty string or zero instead of an exception. Being
 * Serializable lets it be put into an Intent or Bundle whole.
 */
package com.pelrarel.qifei.beans;

import com.pelrarel.qifei.base.BaseEntity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 广告位/banner
 */
public class Bannel extends BaseEntity implements Serializable {
    private String id;
    /**
     * type holds the server's ad_name, while adType holds ad_type.
     */
    private String type;
    private String adType;
    private String title;
    /**
     * Filled from the picture key.
     */
    private String pic;
    private String url;
    private String desc;
    private String tips;
    /**
     * startDate and endDate hold whatever long the server sends, and 0 when the key is absent.
     */
    private long startDate;
    private long endDate;
    private int outer;

    @Override
    public boolean fromJson(JSONObject jsonObject) {
        if (null == jsonObject) {
            // A null object is rejected and leaves every field unchanged.
            return false;
        }
        this.id = jsonObject.optString("id");
        this.type = jsonObject.optString("ad_name");
        this.adType = jsonObject.optString("ad_type");
        this.title = jsonObject.optString("title");
        this.pic = jsonObject.optString("picture");
        this.url = jsonObject.optString("url");
        this.desc = jsonObject.optString("desc");
        this.tips = jsonObject.optString("tips");
        this.startDate = jsonObject.optLong("startDate");
        this.endDate = jsonObject.optLong("endDate");
        // outer is 0 when the key is missing or not a number.
        this.outer = jsonObject.optInt("outer");
        return true;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTips() {
        return tips;
    }

    public long getStartDate() {
        return startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public int getOuter() {
        return outer;
    }
}
