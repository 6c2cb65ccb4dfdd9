/*
 * Maps one flat JSON object onto nine fields, five ints for scores and four strings for progress
 * values, with plain getters and setters; fromJson is the only place here that fills the fields
 * from data.
 */
package com.pelrarel.qifei.beans;

import com.pelrarel.qifei.base.BaseEntity;

import org.json.JSONObject;

public class BullionProgressBean extends BaseEntity {

    private int teamShopScore;
    private int teamScore;
    private String bullionProgress;
    private String myProgress1;
    private int lvScore;
    private int teamLvScore;
    private int shopScore;
    private String pupilProgress2;
    private String pupilProgress1;

    /**
     * With a null json it returns false and changes nothing. Otherwise every field is overwritten:
     * a missing score key gives 0 through optInt and a missing progress key gives "", so a second
     * call fully replaces the values from the first.
     */
    @Override
    public boolean fromJson(JSONObject json) {
        if (json != null) {
            teamShopScore = json.optInt("teamShopScore");
            teamScore = json.optInt("teamScore");
            // Progress values stay strings, so any formatting in them passes through untouched for
            // callers to interpret.
            bullionProgress = json.optString("bullionProgress");
            myProgress1 = json.optString("myProgress1");
            lvScore = json.optInt("lvScore");
            teamLvScore = json.optInt("teamLvScore");
            shopScore = json.optInt("shopScore");
            // pupilProgress2 is read before pupilProgress1; the order has no effect because each
            // key is read on its own.
            pupilProgress2 = json.optString("pupilProgress2");
            pupilProgress1 = json.optString("pupilProgress1");
            return true;
        }
        return false;
    }

    public void setTeamShopScore(int teamShopScore) {
        this.teamShopScore = teamShopScore;
    }

    public void setTeamScore(int teamScore) {
        this.teamScore = teamScore;
    }

    public void setBullionProgress(String bullionProgress) {
        this.bullionProgress = bullionProgress;
    }

    public void setMyProgress1(String myProgress1) {
        this.myProgress1 = myProgress1;
    }

    public void setLvScore(int lvScore) {
        this.lvScore = lvScore;
    }

    public void setTeamLvScore(int teamLvScore) {
        this.teamLvScore = teamLvScore;
    }

    public void setShopScore(int shopScore) {
        this.shopScore = shopScore;
    }

    public void setPupilProgress2(String pupilProgress2) {
        this.pupilProgress2 = pupilProgress2;
    }

    public void setPupilProgress1(String pupilProgress1) {
        this.pupilProgress1 = pupilProgress1;
    }

    public int getTeamShopScore() {
        return teamShopScore;
    }

    public int getTeamScore() {
        return teamScore;
    }

    public String getBullionProgress() {
        return bullionProgress;
    }

    public String getMyProgress1() {
        return myProgress1;
    }

    public int getLvScore() {
        return lvScore;
    }

    public int getTeamLvScore() {
        return teamLvScore;
    }

    public int getShopScore() {
        return shopScore;
    }

    public String getPupilProgress2() {
        return pupilProgress2;
    }

    public String getPupilProgress1() {
        return pupilProgress1;
    }
}
