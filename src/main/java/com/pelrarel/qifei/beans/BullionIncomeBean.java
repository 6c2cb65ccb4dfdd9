/*
 * Reads a flat JSON object into four string fields and one int state, then exposes them through
 * getters and setters; nothing is computed or checked here.
 */
package com.pelrarel.qifei.beans;

import com.pelrarel.qifei.base.BaseEntity;

import org.json.JSONObject;

public class BullionIncomeBean extends BaseEntity {

    private String ystdPlatformProfit;
    private String ystdBullionProfit;
    private String bullionNum;
    private String ystdBonus;
    private int state;

    /**
     * Returns false and leaves every field as it was when json is null; otherwise it overwrites
     * all five fields, so an absent key becomes "" for a string or 0 for state rather than keeping
     * an earlier value.
     */
    @Override
    public boolean fromJson(JSONObject json) {
        if (json != null) {
            // The profit and count values stay as the strings optString gives and are never parsed
            // into numbers here.
            ystdPlatformProfit = json.optString("ystdPlatformProfit");
            ystdBullionProfit = json.optString("ystdBullionProfit");
            bullionNum = json.optString("bullionNum");
            ystdBonus = json.optString("ystdBonus");
            state = json.optInt("state");
            return true;
        }
        return false;
    }

    public void setYstdPlatformProfit(String ystdPlatformProfit) {
        this.ystdPlatformProfit = ystdPlatformProfit;
    }

    public void setYstdBullionProfit(String ystdBullionProfit) {
        this.ystdBullionProfit = ystdBullionProfit;
    }

    public void setBullionNum(String bullionNum) {
        this.bullionNum = bullionNum;
    }

    public void setYstdBonus(String ystdBonus) {
        this.ystdBonus = ystdBonus;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getYstdPlatformProfit() {
        return ystdPlatformProfit;
    }

    public String getYstdBullionProfit() {
        return ystdBullionProfit;
    }

    public String getBullionNum() {
        return bullionNum;
    }

    public String getYstdBonus() {
        return ystdBonus;
    }

    public int getState() {
        return state;
    }
}
