/*
 * One cell of the income centre: a point string and its description. Both are set at construction,
 * and only point can be replaced later.
 */
package com.pelrarel.qifei.beans;

/**
 * 收益中心的一格
 */
public class Income {
    private String point;
    private String desc;

    public Income(String point, String desc) {
        this.point = point;
        this.desc = desc;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getDesc() {
        return desc;
    }
}
