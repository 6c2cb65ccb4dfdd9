/*
 * Parses the seller part of a goods response through a chain of nested beans: GoodsDescSell holds
 * a ShopGetResponseBean, which holds a ShopBean, which holds a ShopScoreBean. Each fromJson passes
 * the matching sub-object down the chain and does nothing on null input. A child bean is therefore
 * created whenever its parent received a non-null object, but the child's own child only if the
 * child's key was present. Missing strings come back empty, and the three scores fall back to
 * "4.6" unless a positive number is given.
 */
package com.pelrarel.qifei.beans;

import android.text.TextUtils;

import com.pelrarel.qifei.base.BaseEntity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 商品接口返回信息——卖家信息
 */

public class GoodsDescSell extends BaseEntity implements Serializable {

    /**
     * Non-null after fromJson with a non-null argument even when "shop_get_response" is absent; in
     * that case its shop and request_id stay null.
     */
    private ShopGetResponseBean shop_get_response;

    @Override
    public boolean fromJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            JSONObject o = jsonObject.optJSONObject("shop_get_response");

            shop_get_response = new ShopGetResponseBean();
            shop_get_response.fromJson(o);
        }
        return true;
    }

    public ShopGetResponseBean getShop_get_response() {
        return shop_get_response;
    }

    public void setShop_get_response(ShopGetResponseBean shop_get_response) {
        this.shop_get_response = shop_get_response;
    }

    /**
     * request_id is read independently of shop, so it is filled even when "shop" is missing.
     */
    public static class ShopGetResponseBean extends BaseEntity implements Serializable {

        private ShopBean shop;
        private String request_id;

        public static class ShopBean extends BaseEntity implements Serializable {
            private String nick;
            private String created;
            private String shopUrl;
            private String pic_path;
            private String title;
            private String bulletin;
            private String cid;
            private String sid;
            private ShopScoreBean shop_score;

            @Override
            public boolean fromJson(JSONObject jsonObject) {
                if (jsonObject != null) {
                    nick = jsonObject.optString("nick");
                    created = jsonObject.optString("created");
                    shopUrl = jsonObject.optString("shopUrl");
                    pic_path = jsonObject.optString("pic_path");
                    title = jsonObject.optString("title");
                    bulletin = jsonObject.optString("bulletin");
                    cid = jsonObject.optString("cid");
                    sid = jsonObject.optString("sid");
                    // A non-empty title overrides nick, so getNick returns the title when there is
                    // one. For example, nick "a" with title "b" gives "b", while a missing title
                    // reads as "" and leaves nick as sent.
                    if (!TextUtils.isEmpty(title)) {
                        nick = title;
                    }
                    {
                        JSONObject o = jsonObject.optJSONObject("shop_score");

                        shop_score = new ShopScoreBean();
                        shop_score.fromJson(o);

                    }
                }
                return true;
            }

            public String getNick() {
                return nick;
            }

            public void setNick(String nick) {
                this.nick = nick;
            }

            public String getCreated() {
                return created;
            }

            public void setCreated(String created) {
                this.created = created;
            }

            public String getShopUrl() {
                return shopUrl;
            }

            public void setShopUrl(String shopUrl) {
                this.shopUrl = shopUrl;
            }

            public String getPic_path() {
                return pic_path;
            }

            public void setPic_path(String pic_path) {
                this.pic_path = pic_path;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getBulletin() {
                return bulletin;
            }

            public void setBulletin(String bulletin) {
                this.bulletin = bulletin;
            }

            public String getCid() {
                return cid;
            }

            public void setCid(String cid) {
                this.cid = cid;
            }

            public ShopScoreBean getShop_score() {
                return shop_score;
            }

            public void setShop_score(ShopScoreBean shop_score) {
                this.shop_score = shop_score;
            }

            public String getSid() {
                return sid;
            }

            public void setSid(String sid) {
                this.sid = sid;
            }

            public static class ShopScoreBean extends BaseEntity implements Serializable {

                /**
                 * Each score starts at "4.6" and changes only when fromJson sees a value above 0
                 * or a setter or the three-argument constructor is used.
                 */
                private String delivery_score = "4.6";
                private String service_score = "4.6";
                private String item_score = "4.6";

                public ShopScoreBean() {
                }

                /**
                 * Assigns the three strings directly with no positive check, so any value, null
                 * included, is kept.
                 */
                public ShopScoreBean(String delivery_score, String service_score, String item_score) {
                    this.delivery_score = delivery_score;
                    this.service_score = service_score;
                    this.item_score = item_score;
                }

                @Override
                public boolean fromJson(JSONObject jsonObject) {
                    if (jsonObject != null) {
                        // optDouble gives NaN for a missing or non-numeric key, and NaN > 0 is
                        // false, so such keys keep the previous string. A value of 4.8 becomes
                        // "4.8", a whole 5 becomes "5.0", and 0 or a negative number is ignored.
                        double d = jsonObject.optDouble("delivery_score");
                        double s = jsonObject.optDouble("service_score");
                        double i = jsonObject.optDouble("item_score");
                        if (d > 0) delivery_score = String.valueOf(d);
                        if (s > 0) service_score = String.valueOf(s);
                        if (i > 0) item_score = String.valueOf(i);
                    }
                    return true;
                }

                public String getDelivery_score() {
                    return delivery_score;
                }

                public void setDelivery_score(String delivery_score) {
                    this.delivery_score = delivery_score;
                }

                public String getService_score() {
                    return service_score;
                }

                public void setService_score(String service_score) {
                    this.service_score = service_score;
                }

                public String getItem_score() {
                    return item_score;
                }

                public void setItem_score(String item_score) {
                    this.item_score = item_score;
                }
            }
        }


        @Override
        public boolean fromJson(JSONObject jsonObject) {
            if (jsonObject != null) {
                JSONObject shop = jsonObject.optJSONObject("shop");

                // The ShopBean is created even when "shop" is absent. Its fromJson then gets null
                // and leaves all its fields, including shop_score, null.
                this.shop = new ShopBean();
                this.shop.fromJson(shop);

                request_id = jsonObject.optString("request_id");
            }
            return true;
        }

        public ShopBean getShop() {
            return shop;
        }

        public void setShop(ShopBean shop) {
            this.shop = shop;
        }

        public String getRequest_id() {
            return request_id;
        }

        public void setRequest_id(String request_id) {
            this.request_id = request_id;
        }
    }
}
