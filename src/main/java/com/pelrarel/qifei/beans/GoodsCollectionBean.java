/*
 * Holds a page of collected goods: a list of collection records and a list of item source
 * descriptors, both filled through the setters. Each collection record parses itself from JSON and
 * builds a NewGoods for the goods it points to, giving that object the record's id.
 */
package com.pelrarel.qifei.beans;

import com.pelrarel.qifei.base.BaseEntity;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class GoodsCollectionBean extends BaseEntity implements Serializable {

    private List<ListEntity> list;
    private List<ItemSrcsEntity> itemSrcs;

    public void setList(List<ListEntity> list) {
        this.list = list;
    }

    public void setItemSrcs(List<ItemSrcsEntity> itemSrcs) {
        this.itemSrcs = itemSrcs;
    }

    public List<ListEntity> getList() {
        return list;
    }

    public List<ItemSrcsEntity> getItemSrcs() {
        return itemSrcs;
    }

    public static class ListEntity extends BaseEntity implements Serializable {
        private long createTime;
        private String id;

        private NewGoods goodsInfo;

        /**
         * Returns false and leaves all fields unchanged when json is null or has no "id" key; any
         * object that has an "id" key is accepted, even if every other key is absent.
         */
        @Override
        public boolean fromJson(JSONObject json) {
            if (json != null) {
                if (json.has("id")) {
                    createTime = json.optLong("createTime");
                    id = json.optString("id");
                    goodsInfo = new NewGoods();
                    // goodsInfo is replaced by a new object on each accepted call; a missing
                    // "goodsInfo" key passes null to NewGoods.fromJson.
                    goodsInfo.fromJson(json.optJSONObject("goodsInfo"));
                    // Copies the goods' item id into its own id, then stores this record's id as
                    // the goods' collection id.
                    goodsInfo.setId(goodsInfo.getItemid());
                    goodsInfo.setCollectionId(id);
                    return true;
                }
            }
            return false;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setId(String id) {
            this.id = id;
        }


        public long getCreateTime() {
            return createTime;
        }

        public String getId() {
            return id;
        }


        public NewGoods getGoodsInfo() {
            return goodsInfo;
        }

    }

    /**
     * A plain string holder with no fromJson of its own, unlike ListEntity.
     */
    public static class ItemSrcsEntity implements Serializable {

        private String src;
        private String name;
        private String id;
        private String type;

        public void setSrc(String src) {
            this.src = src;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getSrc() {
            return src;
        }

        public String getName() {
            return name;
        }

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }
    }
}
