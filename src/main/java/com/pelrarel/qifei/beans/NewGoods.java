/*
 * Holds one product listing parsed from a server JSON object, covering prices, coupon data, sales
 * counts, shop details and flash-sale timing. fromJson fills most fields using org.json opt reads,
 * so absent keys give defaults instead of exceptions. It also settles which item id key to use and
 * repairs the original price. iconResId, currentPage, collectionId and videoIsMp4 are never read
 * from JSON, so they keep their initial values until a caller uses the setters.
 */
package com.pelrarel.qifei.beans;

import com.pelrarel.qifei.base.BaseEntity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * @title 商品实体类
 */
public class NewGoods extends BaseEntity implements Serializable {
    private int type;//0，天猫   1，京东  10拼多多
    private String id;
    private String name;
    private String icon;
    private double srcPoint;
    private double backPoint;
    private double payPoint;
    private String time;
    private int available; //是否已失效 -1是,0否
    private String itemid;
    private double couponPoint;
    private int monthSale;
    private String title;
    private String lable;
    private String today;
    private int state;//-1未上架 1正常显示中
    private String mall;
    private String vurl;
    private int size;
    private int groupId;
    private int isnew;
    private int todaySale;
    private String couponId;
    /**
     * Relative remaining time as sent by the server, kept next to the absolute endDate. Neither is
     * recomputed here, so this value reflects the moment of parsing.
     */
    private long endDateDiff;//优惠券结束到现在剩余毫秒数
    private long endDate;
    private String shopId;
    private String src;
    private String nick;
    private String location;
    /**
     * Never set from JSON; it stays 0 until setIconResId is called.
     */
    private int iconResId;//图片资源id，方便刷新view
    private String fan;

    /**
     * Starts at 1 rather than 0. fromJson does not touch it, so it stays 1 until setCurrentPage is
     * called.
     */
    private int currentPage =1;

    private String collectionId;
    private long start;//开始时间 startTime 开始时间毫秒数
    private long end;//结束时间 endTime 结束时间毫秒数
    private int robCount;
    private String rushId;//抢购单位id 用于查询抢单间数信息
    private double mrPoint; //优惠券金额
    private int favorite; //0:未收藏 1：收藏
    private int showDesc; //游客能否看点 0：否 1：是
    private int itemSrc;
    /**
     * The type field has no setter, so it can only hold this value if the JSON type key carries
     * -1.
     */
    public static final int TYPE_NEWUSER=-1;

    /**
     * Defaults to true and is never read from JSON; only setVideoIsMp4 changes it.
     */
    private boolean videoIsMp4 = true;

    public NewGoods() {
    }


    @Override
    public boolean fromJson(JSONObject jo) {
        if (jo != null) {
            this.id = jo.optString("id");
            this.name = jo.optString("name");
            this.icon = jo.optString("icon");
            // optDouble without a fallback yields NaN when a key is missing. So srcPoint,
            // backPoint, payPoint and couponPoint become NaN rather than 0 for absent keys;
            // mrPoint below passes 0 explicitly.
            this.srcPoint = jo.optDouble("srcPoint");
            this.backPoint = jo.optDouble("backPoint");
            this.payPoint = jo.optDouble("payPoint");
            this.time = jo.optString("time");
            this.available = jo.optInt("available");
            // itemId is checked first, so it wins when both spellings are present. When neither is
            // present, itemid keeps its prior value, which is null on a new object.
            if (jo.has("itemId")){//拼多多是itemId
                this.itemid = jo.optString("itemId");
            } else if (jo.has("itemid")){//天猫，京东都是itemid
                this.itemid = jo.optString("itemid");
            }
            this.couponPoint = jo.optDouble("couponPoint"); //是否有优惠券 大于0为有
            this.title = jo.optString("title"); //标题
            this.today = jo.optString("today");//预估佣金（非好友赠送）
            this.mall = jo.optString("mall"); //商品来源
            this.robCount = jo.optInt("robCount");
            this.lable = jo.optString("lable");//标签
            // Several JSON keys differ from the field names: sale fills monthSale here, new fills
            // isnew and city fills location further down.
            this.monthSale = jo.optInt("sale"); //销量
            this.size = jo.optInt("size");//显示抢单是否显示
            this.groupId  = jo.optInt("groupId");//是否团队
            this.todaySale = jo.optInt("todaySale"); //好友赠送金额
            this.isnew = jo.optInt("new");//是否新用户
            this.vurl = jo.optString("vurl"); //视频路径
            this.couponId = jo.optString("couponId"); //优惠券id
            this.endDateDiff = jo.optLong("endDateDiff");//优惠券结束到现在剩余毫秒数
            this.endDate = jo.optLong("endDate");
            this.shopId = jo.optString("shopId");//单页和店铺专用
            this.src = jo.optString("src"); //店标图
            // This must run after payPoint and couponPoint are read. If the original price is
            // below the paid price, it is rebuilt as paid price plus coupon: srcPoint 0, payPoint
            // 19.9 and couponPoint 10 give srcPoint 29.9. Any comparison with NaN is false, so a
            // missing srcPoint or payPoint skips this step.
            if (this.srcPoint <this.payPoint) {
                this.srcPoint = this.payPoint +this.couponPoint; //原价 = 券后价 + 优惠券
            }
            this.nick = jo.optString("nick"); //店铺名称
            this.location = jo.optString("city"); //发货地址城市
            this.type = jo.optInt("type");
            this.fan = jo.optString("fan"); //赠送人数
            this.state = jo.optInt("state");//-1未上架 1正常显示中
            this.start = jo.optLong("start");
            this.end = jo.optLong("end");
            this.rushId = jo.optString("rushId");
            // Uses an explicit 0 fallback, unlike the other double reads, so a missing key gives
            // 0, not NaN.
            this.mrPoint = jo.optDouble("mrPoint",0); //优惠券金额
            this.favorite = jo.optInt("favorite");
            this.showDesc = jo.optInt("showDesc",0); //游客能否看点 0：否 1：是
            this.itemSrc = jo.optInt("itemSrc");//餐消卡险品1  保险 2
            // Returns true for any non-null object, even one with none of the expected keys. Only
            // a null argument returns false, and then no field is changed.
            return true;
        }
        return false;
    }




    public int getType() {
        return type;
    }

    public String getFan() {
        return fan;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getLable() {
        return lable;
    }


    public int getTodaySale() {
        return todaySale;
    }

    public String getToday(){
        return today;
    }

    public void setToday(String today) {
        this.today = today;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public double getSrcPoint() {
        return srcPoint;
    }

    public void setSrcPoint(double srcPoint) {
        this.srcPoint = srcPoint;
    }

    public double getBackPoint() {
        return backPoint;
    }

    public void setBackPoint(double backPoint) {
        this.backPoint = backPoint;
    }

    public double getPayPoint() {
        return payPoint;
    }

    public void setPayPoint(double payPoint) {
        this.payPoint = payPoint;
    }


    public int getAvailable() {
        return available;
    }

    public String getItemid() {
        return itemid;
    }

    public void setItemid(String itemid) {
        this.itemid = itemid;
    }

    public double getCouponPoint() {
        return couponPoint;
    }

    public void setCouponPoint(double couponPoint) {
        this.couponPoint = couponPoint;
    }


    public String getMall() {
        return mall;
    }

    public void setMall(String mall) {
        this.mall = mall;
    }

    public int getMonthSale() {
        return monthSale;
    }

    public void setMonthSale(int monthSale) {
        this.monthSale = monthSale;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getGroupId() {
        return groupId;
    }

    public int getIsnew() {
        return isnew;
    }

    public String getVurl() {
        return vurl;
    }

    public void setVurl(String vurl) {
        this.vurl = vurl;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public long getEndDateDiff() {
        return endDateDiff;
    }

    public long getEndDate() {
        return endDate;
    }

    public String getShopId() {
        return shopId;
    }

    public boolean isVideoIsMp4() {
        return videoIsMp4;
    }

    public void setVideoIsMp4(boolean videoIsMp4) {
        this.videoIsMp4 = videoIsMp4;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public String getTime() {
        return time;
    }

    public int getState() {
        return state;
    }

    public String getCollectionId() {
        return collectionId;
    }

    public void setCollectionId(String collectionId) {
        this.collectionId = collectionId;
    }

    public int getRobCount() {
        return robCount;
    }


    public long getStart() {
        return start;
    }

    public String getRushId() {
        return rushId;
    }

    public double getMrPoint() {
        return mrPoint;
    }

    public void setMrPoint(double mrPoint) {
        this.mrPoint = mrPoint;
    }

    public int getShowDesc() {
        return showDesc;
    }

    public long getEnd() {
        return end;
    }

    public int getFavorite() {
        return favorite;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }

    public int getItemSrc() {
        return itemSrc;
    }

    public void setItemSrc(int itemSrc) {
        this.itemSrc = itemSrc;
    }
}
