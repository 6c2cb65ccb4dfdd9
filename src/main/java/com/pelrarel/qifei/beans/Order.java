/*
 * Models one purchase order in a single shape for all source platforms, with the platform code in
 * type and the progress stage in state. fromJson fills the fields from a server JSON object using
 * opt reads, renames several keys and turns a bare image path into a full URL. The setters let
 * callers build or adjust an order afterwards. The static constants give the state and platform
 * codes those fields are compared with.
 */
package com.pelrarel.qifei.beans;

import com.pelrarel.qifei.base.BaseEntity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 背景：订单实体类，各平台同一个Order
 */
public class Order extends BaseEntity implements Serializable {

    /**
     * One shape for orders from every platform. type holds the platform, one of the PAY_TYPE
     * constants below.
     */
    private String id;
    private String sellerNick; //卖家昵称
    private String amount; //数量
    private double backPoint; //信鸽币
    private String sharePoint;
    private long createDate; //创建时间（天猫）
    private long sysUpdateTime; //更新时间
    private long settlementTime; //计算购物券时间
    private String icon;
    private String itemid;
    private String shopId; //京东
    private String title; //标题
    private String shopTitle; //店铺名称
    private int state; //订单状态 付款1,收货2,成功3
    private String taobaoOrderId; //天猫单号
    private String msg; //订单状态
    private int relationSource;
    private int type;
    private double payPoint; //支付金额
    private String srcPoint;


    public String getSrcPoint() {
        return srcPoint;
    }

    public void setSrcPoint(String srcPoint) {
        this.srcPoint = srcPoint;
    }

    /**
     * fromJson copies the JSON state as is, without checking it against these values.
     */
    public static final int STATE_CLOSED = -1;//已关闭
    public static final int STATE_HAVEPAIED = 1; //已付款
    public static final int STATE_HAVERECEIVED = 2; //已收货
    public static final int STATE_HAVEAWARD = 3; //已派发奖励

    public static int TradeFINISH = 10; //淘宝订单完成,显示确认收货
    public static int DELETE = -10;//删除

    /**
     * Codes compared with type. fromJson stores the JSON type unchanged, so any other integer
     * passes through as well.
     */
    public static int TAOBAO_PAY_TYPE = 0; //天猫

    public static int JD_PAY_TYPE = 10; //京东
    public static int PIN_PAY_TYPE = 11; //拼多多
    public static int VPH_PAY_TYPE = 12;//唯品会

    public Order() {

    }


    @Override
    public boolean fromJson(JSONObject jo) {
        if (jo != null) {
            this.id = jo.optString("id");
            this.sellerNick = jo.optString("sellerNick");
            // JSON keys and fields differ here: itemNum fills amount, createTime fills createDate,
            // orderId fills taobaoOrderId, and itemPrice fills srcPoint, which is kept as a string
            // rather than a number.
            this.amount = jo.optString("itemNum");
            // backPoint and payPoint are read with optDouble and become NaN when the key is
            // absent.
            this.backPoint = jo.optDouble("backPoint");
            this.sharePoint = jo.optString("sharePoint");
            this.createDate = jo.optLong("createTime");
            this.sysUpdateTime = jo.optLong("sysUpdateTime");
            this.settlementTime = jo.optLong("settlementTime");
            this.icon = jo.optString("icon");
            // optString gives an empty string for a missing key, so icon is never null at this
            // point. Any value not starting with http gets a fixed image host prefix, so an empty
            // icon becomes the bare prefix. For example, a/b.jpg becomes the prefix followed by
            // a/b.jpg.
            if (!this.icon.startsWith("http") && !this.icon.startsWith("https")) {
                this.icon = "http://img.alicdn.com/imgextra/" + this.icon;
            }
            // Reads itemId only; unlike the goods parser, there is no fallback to the lowercase
            // itemid key.
            this.itemid = jo.optString("itemId");
            this.shopId = jo.optString("shopId");
            this.title = jo.optString("title");
            this.shopTitle = jo.optString("shopTitle");
            this.state = jo.optInt("state");
            this.taobaoOrderId = jo.optString("orderId");
            this.payPoint = jo.optDouble("payPoint"); //支付金额
            this.srcPoint = jo.optString("itemPrice"); //支付金额 and 运费
            this.type = jo.optInt("type");
            this.relationSource = jo.optInt("relationSource");//或取唯品会用户标识用户唯一标识：0成功， -1失败 2070成功页面

            // Returns true for any non-null object; a null argument returns false and no field is
            // changed.
            return true;
        }
        return false;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public double getBackPoint() {
        return backPoint;
    }

    public void setBackPoint(double backPoint) {
        this.backPoint = backPoint;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }


    public String getItemid() {
        return itemid;
    }

    public void setItemid(String itemid) {
        this.itemid = itemid;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getShopTitle() {
        return shopTitle;
    }

    public void setShopTitle(String shopTitle) {
        this.shopTitle = shopTitle;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getTaobaoOrderId() {
        return taobaoOrderId;
    }

    public void setTaobaoOrderId(String taobaoOrderId) {
        this.taobaoOrderId = taobaoOrderId;
    }

    public String getMsg() {
        return msg;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getRelationSource() {
        return relationSource;
    }

    public int getType() {
        return type;
    }

    public void setRelationSource(int relationSource) {
        this.relationSource = relationSource;
    }

    public double getPayPoint() {
        return payPoint;
    }

    public String getSharePoint() {
        return sharePoint;
    }

    public String getSellerNick() {
        return sellerNick;
    }

    /**
     * Static accessor that returns STATE_HAVEPAIED, which is 1; it reads no instance state.
     */
    public static int getStateHavepaied() {
        return STATE_HAVEPAIED;
    }


    public long getSysUpdateTime() {
        return sysUpdateTime;
    }

    public void setSysUpdateTime(long sysUpdateTime) {
        this.sysUpdateTime = sysUpdateTime;
    }

    public long getSettlementTime() {
        return settlementTime;
    }

    public void setSettlementTime(long settlementTime) {
        this.settlementTime = settlementTime;
    }
}
