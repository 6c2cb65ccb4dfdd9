/*
 * Groups a search header entry's name, type code, image source and id in public fields set by the
 * constructor.
 */
package com.pelrarel.qifei.beans;

/**
 * 搜索头部item
 */
public class SearchTypeItem {
    public String name;
    public int type;
    public String src;
    public String id;

    public SearchTypeItem(String name, int type, String src, String id) {
        this.name = name;
        this.type = type;
        this.src = src;
        this.id = id;
    }
}
