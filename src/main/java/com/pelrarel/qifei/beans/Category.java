/*
 * Holds one category entry as a plain serializable data object: an id, a name and three image
 * strings (icon, pic, iconPress), with getters and setters. childList nests further Category
 * entries, so one object can carry a whole tree of categories.
 */
package com.pelrarel.qifei.beans;

import java.io.Serializable;
import java.util.List;

/**
 * CategoryHome 下的子分类
 */
public class Category implements Serializable {
    private String id;
    private String name;
    private String icon;
    private String pic;
    private String iconPress;
    /**
     * Serializing a Category also serializes every nested child, so the list passed to
     * setChildList must itself be serializable for that to succeed.
     */
    private List<Category> childList;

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

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getIconPress() {
        return iconPress;
    }

    public void setIconPress(String iconPress) {
        this.iconPress = iconPress;
    }

    public void setChildList(List<Category> childList) {
        this.childList = childList;
    }
}
