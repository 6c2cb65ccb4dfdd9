/*
 * Holds one home navigation entry set entirely in its constructor; with no setters, every field
 * keeps the value it was built with.
 */
package com.pelrarel.qifei.beans;

public class HomeNav {

    private String id;
    private String adName;
    private String adType;
    private String desc;
    private String picture;
    private String title;
    private String url;
    private boolean isMore;

    /**
     * The seven strings come first in field order, then isMore. Nothing checks them, so swapped
     * arguments go unnoticed.
     */
    public HomeNav(String id, String adName, String adType, String desc, String picture, String title, String url, boolean isMore) {
        this.id = id;
        this.adName = adName;
        this.adType = adType;
        this.desc = desc;
        this.picture = picture;
        this.title = title;
        this.url = url;
        this.isMore=isMore;
    }

    public String getId() {
        return id;
    }

    public String getAdName() {
        return adName;
    }

    public String getAdType() {
        return adType;
    }

    public String getDesc() {
        return desc;
    }

    public String getPicture() {
        return picture;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public boolean isMore() {
        return isMore;
    }
}
