/*
 * Holds one message list entry, filled through the constructor or by fromJson. fromJson returns
 * false on null input and otherwise reads six keys. The two amounts are stored as double, but the
 * constructor and both amount setters take int, so fractional amounts can arrive only through
 * fromJson.
 */
package com.pelrarel.qifei.beans;

import com.pelrarel.qifei.base.BaseEntity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 个人中心-消息列表
 */
public class MessageIncomeBean extends BaseEntity implements Serializable {
    private long createTime;
    private String orderId;
    /**
     * backPoint and payPoint are yuan with decimals, as GoodsDescFanXian keeps backPoint.
     */
    private double backPoint;
    private String title;
    private int type;
    private double payPoint;


    public MessageIncomeBean(){

    }

    /**
     * The int backPoint and payPoint are widened to double, so 5 is stored as 5.0.
     */
    public MessageIncomeBean(long createTime, String orderId, int backPoint, String title, int type, int payPoint) {
        this.createTime = createTime;
        this.orderId = orderId;
        this.backPoint = backPoint;
        this.title = title;
        this.type = type;
        this.payPoint = payPoint;
    }

    @Override
    public boolean fromJson(JSONObject jsonObject) {

        // Null returns false and leaves all fields as they were.
        if (null == jsonObject) {
            return false;
        } else {
            // createTime is 0 when absent, and orderId and title become empty strings.
            this.createTime = jsonObject.optLong("createTime");
            this.orderId = jsonObject.optString("orderId");
            // A missing key gives 0. The same applies to type and payPoint.
            this.backPoint = jsonObject.optDouble("backPoint", 0);
            this.title = jsonObject.optString("title");
            this.type = jsonObject.optInt("type");
            this.payPoint = jsonObject.optDouble("payPoint", 0);
        }
        return true;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Widens the int to the double field, so setBackPoint(2) reads back as 2.0 and a value like
     * 2.5 cannot be set here.
     */
    public void setBackPoint(int backPoint) {
        this.backPoint = backPoint;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Same widening as setBackPoint: setPayPoint(7) makes getPayPoint() return 7.0.
     */
    public void setPayPoint(int payPoint) {
        this.payPoint = payPoint;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getOrderId() {
        return orderId;
    }

    public double getBackPoint() {
        return backPoint;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public double getPayPoint() {
        return payPoint;
    }
}
