/*
 * Parses a goods detail response. fromJson reads two tip strings, turns the "tj" array into a list
 * of NewGoods, then creates and fills three nested beans from the "fanxian", "sell" and "desc"
 * objects. Those three objects are read with getJSONObject, which throws JSONException when a key
 * is missing. The exception is caught and printed, the remaining steps are skipped, and fromJson
 * still returns true afterwards.
 */
package com.pelrarel.qifei.beans;

import com.pelrarel.qifei.base.BaseEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsDescNew extends BaseEntity {

    private GoodsDescFanXian fanxian;
    private GoodsDescSell sell;
    private GoodsDescDesc desc;

    private String tipMsg;
    private String tipLink;
    private List<NewGoods> goodsTJ;

    @Override
    public boolean fromJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                tipMsg= jsonObject.optString("tipMsg");
                tipLink = jsonObject.optString("tipLink");

                JSONArray goodsJsonArray=jsonObject.optJSONArray("tj");
                // The list is assigned before the array is checked, so getGoodsTJ returns an empty
                // list, not null, when "tj" is absent or empty.
                goodsTJ = new ArrayList<>();

                if(null!=goodsJsonArray&&goodsJsonArray.length()>0){
                    NewGoods goods;
                    int size=goodsJsonArray.length();
                    for(int i=0;i<size;i++){
                        goods= new NewGoods();
                        // getJSONObject(i) throws if an element is not an object. The list then
                        // keeps only the items before it, and the three nested beans below are
                        // never created.
                        goods.fromJson(goodsJsonArray.getJSONObject(i));
                        goodsTJ.add(goods);
                    }
                }


                fanxian = new GoodsDescFanXian();
                sell = new GoodsDescSell();
                desc = new GoodsDescDesc();

                // All three beans exist before any is filled. So if "fanxian" is missing, all
                // three stay unfilled; if only "desc" is missing, fanxian and sell are already
                // filled.
                fanxian.fromJson(jsonObject.getJSONObject("fanxian"));
                sell.fromJson(jsonObject.getJSONObject("sell"));
                desc.fromJson(jsonObject.getJSONObject("desc"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    public List<NewGoods> getGoodsTJ() {
        return goodsTJ;
    }

    public void setGoodsTJ(List<NewGoods> goodsTJ) {
        this.goodsTJ = goodsTJ;
    }

    public GoodsDescFanXian getFanxian() {
        return fanxian;
    }

    public void setFanxian(GoodsDescFanXian fanxian) {
        this.fanxian = fanxian;
    }

    public GoodsDescSell getSell() {
        return sell;
    }

    public void setSell(GoodsDescSell sell) {
        this.sell = sell;
    }

    public GoodsDescDesc getDesc() {
        return desc;
    }

    public void setDesc(GoodsDescDesc desc) {
        this.desc = desc;
    }

    public String getTipMsg() {
        return tipMsg;
    }

    public void setTipMsg(String tipMsg) {
        this.tipMsg = tipMsg;
    }

    public String getTipLink() {
        return tipLink;
    }

    public void setTipLink(String tipLink) {
        this.tipLink = tipLink;
    }
}
