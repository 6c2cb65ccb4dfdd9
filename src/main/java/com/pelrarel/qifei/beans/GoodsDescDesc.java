/*
 * Parses a goods description payload into two lists: desc_list entries with a width, a height and
 * a URL, and info entries with only a URL. fromJson needs both arrays to be present, then lets
 * each nested bean read its own object.
 */
package com.pelrarel.qifei.beans;

import com.pelrarel.qifei.base.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsDescDesc extends BaseEntity implements Serializable {

    private List<DescListBean> desc_list;
    private List<InfoBean> info;

    /**
     * Always returns true, even for null json, which leaves the fields unchanged; the result
     * cannot signal a failed parse.
     */
    @Override
    public boolean fromJson(JSONObject json) {
        if (json != null) {
            try {
                // getJSONArray throws when a key is missing or not an array; both reads come
                // before the lists are created, so if either key is absent both lists keep their
                // previous values, which are null on a fresh object.
                JSONArray desc_list = json.getJSONArray("desc_list");
                JSONArray info = json.getJSONArray("info");
                this.desc_list = new ArrayList<>();
                this.info = new ArrayList<>();
                if (desc_list != null && desc_list.length() > 0) {
                    int desc_list_len = desc_list.length();
                    for (int i = 0; i < desc_list_len; i++) {
                        DescListBean fromDesc = new DescListBean();
                        // A non-object entry throws here and ends the parse: desc_list keeps the
                        // entries added so far and info stays empty.
                        fromDesc.fromJson(desc_list.getJSONObject(i));
                        this.desc_list.add(fromDesc);
                    }
                }
                if (info != null && info.length() > 0) {
                    int ilen = info.length();
                    for (int i = 0; i < ilen; i++) {
                        InfoBean infoBean = new InfoBean();
                        infoBean.fromJson(info.getJSONObject(i));
                        this.info.add(infoBean);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    public List<DescListBean> getDesc_list() {
        return desc_list;
    }

    public void setDesc_list(List<DescListBean> desc_list) {
        this.desc_list = desc_list;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    public static class DescListBean extends BaseEntity implements Serializable {

        private int w;
        private int h;
        private String url;

        /**
         * Null json leaves the fields unchanged but still returns true; absent keys give 0 for w
         * and h and "" for url.
         */
        @Override
        public boolean fromJson(JSONObject json) {
            if (json != null) {
                w = json.optInt("w");
                h = json.optInt("h");
                url = json.optString("url");
            }
            return true;
        }

        public int getW() {
            return w;
        }

        public void setW(int w) {
            this.w = w;
        }

        public int getH() {
            return h;
        }

        public void setH(int h) {
            this.h = h;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    public static class InfoBean extends BaseEntity implements Serializable {

        private String url;

        /**
         * Follows the same pattern as DescListBean but reads only url.
         */
        @Override
        public boolean fromJson(JSONObject json) {
            if (json != null) {
                url = json.optString("url");
            }
            return true;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
