/*
 * Maps an order-state id to its description from config_shop_order_state. The fields have no
 * setters and are kept by @Keep.
 */
package com.pelrarel.qifei.beans;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * 订单状态配置（config_shop_order_state）
 */
@Keep
public class OrderStateBean implements Serializable {
    private int id;
    private String desc;

    public int getId() {
        return id;
    }

    public String getDesc() {
        return desc;
    }
}
