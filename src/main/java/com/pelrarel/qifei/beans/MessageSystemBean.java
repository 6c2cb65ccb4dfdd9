/*
 * Parses one system message from JSON: creation time, title, content, picture and an optional
 * forward target nested under "forward". The class is Serializable, so the nested ForwardBean must
 * be serializable too.
 */
package com.pelrarel.qifei.beans;

import com.pelrarel.qifei.base.BaseEntity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 个人中心-系统消息
 */
public class MessageSystemBean extends BaseEntity implements Serializable {
    private long createTime;
    private String title;
    private String content;
    private String pic;
    private ForwardBean forward;

    @Override
    public boolean fromJson(JSONObject jsonObject) {
        if (null == jsonObject) {
            return false;
        }
        // optLong yields 0 when createTime is absent or not numeric.
        this.createTime = jsonObject.optLong("createTime");
        this.title = jsonObject.optString("title");
        this.content = jsonObject.optString("content");
        this.pic = jsonObject.optString("pic");
        JSONObject forwardJson = jsonObject.optJSONObject("forward");
        // forward stays null when the key is missing or is not an object, so callers of getForward
        // must check for null.
        if (forwardJson != null) {
            // The enclosing class may write ForwardBean's private fields directly, so the nested
            // bean needs no setters.
            forward = new ForwardBean();
            forward.url = forwardJson.optString("url");
            forward.ad_name = forwardJson.optString("ad_name");
        }
        return true;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getPic() {
        return pic;
    }

    public ForwardBean getForward() {
        return forward;
    }

    /**
     * Static, so it holds no reference to the outer message and can be serialized on its own.
     */
    public static class ForwardBean implements Serializable {
        private String url;
        private String ad_name;

        public String getUrl() {
            return url;
        }

        public String getAd_name() {
            return ad_name;
        }
    }
}
