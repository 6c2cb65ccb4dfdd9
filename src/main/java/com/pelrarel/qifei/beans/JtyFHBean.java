/*
 * Holds one entry with a creation time, nickname, numeric source, headPic link and profit text. It
 * is filled either by the full constructor or by fromJson on an instance made with the no-argument
 * constructor.
 */
package com.pelrarel.qifei.beans;

import com.pelrarel.qifei.base.BaseEntity;

import org.json.JSONObject;

public class JtyFHBean extends BaseEntity {

    private long createTime;
    private String nickname;
    private int source;
    private String headPic;
    private String profit;

    /**
     * Lets an empty instance be created and then filled by fromJson.
     */
    public JtyFHBean(){

    }
    public JtyFHBean(long createTime, String nickname, int source, String headPic, String profit) {
        this.createTime = createTime;
        this.nickname = nickname;
        this.source = source;
        this.headPic = headPic;
        this.profit = profit;
    }

    @Override
    public boolean fromJson(JSONObject jsonObject) {
        // Null returns false and leaves every field unchanged.
        if (null == jsonObject) {
            return false;
        } else {

            // optLong and optInt give 0 for missing keys, so a createTime or source of 0 can also
            // mean the key was absent; missing strings become empty.
            this.createTime = jsonObject.optLong("createTime");
            this.nickname = jsonObject.optString("nickname");
            this.source = jsonObject.optInt("source");
            this.headPic = jsonObject.optString("headPic");
            this.profit = jsonObject.optString("profit");
            return true;
        }
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public void setProfit(String profit) {
        this.profit = profit;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getNickname() {
        return nickname;
    }

    public int getSource() {
        return source;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getProfit() {
        return profit;
    }
}
