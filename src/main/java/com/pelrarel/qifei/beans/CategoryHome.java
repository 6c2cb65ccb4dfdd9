/*
 * Builds a category node from JSON: its own id, name, pictures, icons and description, plus two
 * levels of Category children under "child" keys. fromJson first walks each child and that child's
 * own "child" array, then reads the node's fields. icon and iconPress have getters but no setters,
 * so only fromJson fills them.
 */
package com.pelrarel.qifei.beans;

import com.pelrarel.qifei.base.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryHome extends BaseEntity implements Serializable {
    private int id;
    /**
     * Null until fromJson sees a non-empty "child" array or setCateChildList is called; each
     * element's childList holds the second level.
     */
    private List<Category> cateChildList;
    private String pic;
    private String name;
    private String desc;
    private String icon;
    private String iconPress;
    private String pic2;

    public String getPic2() {
        return pic2;
    }

    public void setPic2(String pic2) {
        this.pic2 = pic2;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Category> getCateChildList() {
        return cateChildList;
    }

    public void setCateChildList(List<Category> cateChildList) {
        this.cateChildList = cateChildList;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getIcon() {
        return icon;
    }

    public String getIconPress() {
        return iconPress;
    }

    @Override
    public boolean fromJson(JSONObject json) {
        // Null json returns false with no changes. A missing or empty "child" leaves cateChildList
        // as it was, while the node's own fields below are always overwritten, with "" or 0 for
        // absent keys.
        if (json != null) {
            JSONArray parse = json.optJSONArray("child");
            if (parse != null) {
                if (parse.length() > 0) {
                    // A fresh list replaces any earlier one, so repeated calls don't append to old
                    // children.
                    cateChildList = new ArrayList<>();
                    int len = parse.length();
                    for (int i = 0; i < len; i++) {
                        JSONObject object = parse.optJSONObject(i);
                        // Entries that are not objects are skipped, so the list can be shorter
                        // than the array.
                        if (object != null) {
                            Category category = new Category();
                            // A child's id is kept as a string while this node's own id is an int,
                            // so an id of 5 becomes "5".
                            String id = object.optString("id");
                            String name = object.optString("name");
                            String parentId = object.optString("parentId");
                            String pic = object.optString("pic");
                            String icon = object.optString("icon");
                            String iconPress = object.optString("iconPress");
                            String pid = object.optString("pid");
                            // Created for every child, so a child with no "child" key still gets
                            // an empty, non-null list.
                            List<Category> childList = new ArrayList<>();
                            try {
                                if (object.has("child")) {
                                    JSONArray childParse = object.getJSONArray("child");
                                    if (childParse != null) {
                                        if (childParse.length() > 0) {
                                            int len2 = childParse.length();
                                            for (int i1 = 0; i1 < len2; i1++) {
                                                Category nexCategory = new Category();
                                                // getJSONObject throws for a non-object entry; the
                                                // catch then ends this inner loop, keeping the
                                                // grandchildren added so far and dropping the rest.
                                                JSONObject nexObject = childParse.getJSONObject(i1);
                                                String nexId = nexObject.optString("id");
                                                String nexName = nexObject.optString("name");
                                                String nexPic = nexObject.optString("pic");
                                                nexCategory.setId(nexId);
                                                nexCategory.setName(nexName);
                                                // A grandchild's "pic" value is stored through
                                                // setIcon; its icon, iconPress and any deeper
                                                // "child" keys are not read.
                                                nexCategory.setIcon(nexPic);
                                                childList.add(nexCategory);
                                            }
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // These run after the try block, so a failed grandchild read still
                            // adds the child with whatever grandchildren were collected.
                            category.setChildList(childList);
                            category.setId(id);
                            category.setIcon(icon);
                            category.setPic(pic);
                            category.setIconPress(iconPress);
                            category.setName(name);
                            cateChildList.add(category);
                        }
                    }
                }
            }
            id = json.optInt("id");
            pic = json.optString("pic");
            pic2 = json.optString("pic2");
            icon = json.optString("icon");
            iconPress = json.optString("iconPress");
            name = json.optString("name");
            desc = json.optString("desc");
            return true;
        }
        return false;
    }

    /**
     * Shows id, children, pic and name only; pic2, desc, icon and iconPress are left out.
     */
    @Override
    public String toString() {
        return "CategoryHome{" +
                "id=" + id +
                ", cateChildList=" + cateChildList +
                ", pic='" + pic + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
