/*
 * Holds one goods item's detail fields, filled from a JSON object by fromJson and then read
 * through getters, with setters for only some of them. Text keys go through optString, so a
 * missing key becomes an empty string. The four double fields use optDouble and become NaN when
 * missing, while the three int fields use optInt and become 0. Fields without a setter can change
 * after parsing only through another fromJson call. GoodsDescNew builds one instance from its
 * "fanxian" object.
 */
package com.pelrarel.qifei.beans;

import com.pelrarel.qifei.base.BaseEntity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Serializable works here because every field is a String, double or int, all of which serialize
 * without extra handling.
 */
public class GoodsDescFanXian extends BaseEntity implements Serializable {

    private String commissionRate;
    private String endDate;
    private String openid;
    private String mall;
    private String available;
    private String title;
    private String itemId;
    private String sale;
    private String srcPoint;
    /**
     * Read with optDouble, so it is NaN rather than 0 when the key is absent, and NaN carries
     * through arithmetic: NaN + 1.0 is still NaN.
     */
    private double backPoint;
    private String state;
    private String id;
    private String payPoint;
    private String couponPoint;
    private String startDate;
    /**
     * Read with optInt, so an absent key and an explicit 0 both give 0 and can't be told apart
     * afterwards.
     */
    private int same;
    private String vurl;
    private int appraise;
    private String itemdesc;
    /**
     * Like backPoint, presale and presaleFee are NaN when their keys are missing, not 0.
     */
    private double presale;
    private double presaleFee;
    private String presaleTip1;
    private String presaleTip2;
    private String getdesc;
    private String getShopScore;
    /**
     * Also parsed with optDouble and NaN when absent. The other point-like fields, srcPoint,
     * payPoint and couponPoint, stay text.
     */
    private double mrPoint;
    private String city;

    /**
     * Set by fromJson but also writable through setFavorite, so a caller can overwrite the parsed
     * value until the next fromJson call replaces it again.
     */
    private int favorite;


    @Override
    public boolean fromJson(JSONObject object) {
        if (object != null) {
            commissionRate=object.optString("commissionRate");
            endDate=object.optString("endDate");
            openid = object.optString("openid");
            mall = object.optString("mall");
            available = object.optString("available");
            title = object.optString("title");
            itemId = object.optString("itemId");
            sale=object.optString("sale");
            srcPoint = object.optString("srcPoint");
            // A JSON number 12.5 arrives here as 12.5, while the same value under srcPoint or
            // payPoint arrives as the string "12.5".
            backPoint = object.optDouble("backPoint");
            mrPoint=object.optDouble("mrPoint");
            state = object.optString("state");
            id = object.optString("id");
            payPoint = object.optString("payPoint");
            couponPoint=object.optString("couponPoint");
            startDate = object.optString("startDate");
            // optInt truncates a fractional number, so a JSON value of 3.7 for "same" is stored as
            // 3. appraise and favorite are read the same way.
            same = object.optInt("same");
            vurl = object.optString("vurl");
            appraise = object.optInt("appraise");
            itemdesc = object.optString("itemdesc");

            presale = object.optDouble("presale");
            presaleFee = object.optDouble("presaleFee");
            presaleTip1 = object.optString("presaleTip1");
            presaleTip2 = object.optString("presaleTip2");
            getdesc=object.optString("getdesc");
            getShopScore=object.optString("getShopScore");
            city=object.optString("city");
            // This is the last key read; nothing after it depends on the order of these
            // assignments.
            favorite=object.optInt("favorite");
        }
        return true;
    }

    public int getSame() {
        return same;
    }

    public String getCommissionRate() {
        return commissionRate;
    }

    public String getEndDate() {
        return endDate;
    }

    public int getAppraise() {
        return appraise;
    }

    public String getItemdesc() {
        return itemdesc;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getMall() {
        return mall;
    }

    public void setMall(String mall) {
        this.mall = mall;
    }

    public String getAvailable() {
        return available;
    }

    public void setAvailable(String available) {
        this.available = available;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getSale() {
        return sale;
    }

    public void setSale(String sale) {
        this.sale = sale;
    }

    public String getSrcPoint() {
        return srcPoint;
    }

    public void setSrcPoint(String srcPoint) {
        this.srcPoint = srcPoint;
    }

    public double getBackPoint() {
        return backPoint;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPayPoint() {
        return payPoint;
    }

    public void setPayPoint(String payPoint) {
        this.payPoint = payPoint;
    }

    public String getCouponPoint() {
        return couponPoint;
    }

    public void setCouponPoint(String couponPoint) {
        this.couponPoint = couponPoint;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getVurl() {
        return vurl;
    }

    public double getPresale() {
        return presale;
    }

    public double getPresaleFee() {
        return presaleFee;
    }

    public String getPresaleTip1() {
        return presaleTip1;
    }

    public String getPresaleTip2() {
        return presaleTip2;
    }

    public String getGetdesc() {
        return getdesc;
    }

    public String getGetShopScore() {
        return getShopScore;
    }

    public double getMrPoint() {
        return mrPoint;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getFavorite() {
        return favorite;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }
}
