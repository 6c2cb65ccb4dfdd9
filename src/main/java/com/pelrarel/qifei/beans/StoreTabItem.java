/*
 * Pairs a coupon tab's title with its cid; both are public and set by the constructor.
 */
package com.pelrarel.qifei.beans;

/**
 * 优惠券头部item
 */
public class StoreTabItem {

    public String title;
    public String cid;

    public StoreTabItem(String title, String cid) {
        this.title = title;
        this.cid = cid;
    }
}
