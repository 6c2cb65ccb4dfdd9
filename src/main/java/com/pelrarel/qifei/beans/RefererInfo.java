/*
 * Describes one user profile, the referrer's, parsed from a server JSON object. fromJson reads
 * every field with org.json opt methods, so absent keys give 0, empty strings or false rather than
 * exceptions. A null argument returns false without changing anything. The fields are public and
 * also have getters and setters, so callers may change them either way. toString lists every field
 * in full, including tel, qq and wx.
 */
package com.pelrarel.qifei.beans;

import com.pelrarel.qifei.base.BaseEntity;

import java.io.Serializable;

import org.json.JSONObject;

public class RefererInfo extends BaseEntity implements Serializable {
    public int auth; //0是没授权 1是授权
    public String id;//用户的标识
    public String headPic;//用户头像
    public String ivtCode;//用户邀请码
    public int lv;//会员等级
    public String nickname;//昵称
    public boolean privacyOpen;//是否公开信鸽号
    public String qq;//QQ
    public String wx;//微信
    /**
     * optString turns a missing key into an empty string, so a missing referer reads the same as
     * an ordinary member.
     */
    public String referer;//邀请人的邀请码 长度为0则为普通会员  -1为官方
    public String tel;//手机号
    public long regDate;//注册日期


    @Override
    public boolean fromJson(JSONObject jo) {
        if (jo != null) {
            this.auth = jo.optInt("auth");
            this.id = jo.optString("id");
            this.headPic = jo.optString("headPic");
            this.ivtCode = jo.optString("ivtCode");
            this.lv = jo.optInt("lv");
            this.nickname = jo.optString("nickname");
            // optBoolean returns false when the key is absent, so a missing privacyOpen is treated
            // as not public.
            this.privacyOpen = jo.optBoolean("privacyOpen");
            this.qq = jo.optString("qq");
            this.wx = jo.optString("wx");
            this.referer = jo.optString("referer");
            this.tel = jo.optString("tel");
            // optLong gives 0 when the key is missing.
            this.regDate = jo.optLong("regDate");
            return true;
        }


        return false;
    }

    public int getAuth() {
        return auth;
    }

    public void setAuth(int auth) {
        this.auth = auth;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getIvtCode() {
        return ivtCode;
    }

    public void setIvtCode(String ivtCode) {
        this.ivtCode = ivtCode;
    }

    public int getLv() {
        return lv;
    }

    public void setLv(int lv) {
        this.lv = lv;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public boolean isPrivacyOpen() {
        return privacyOpen;
    }

    public void setPrivacyOpen(boolean privacyOpen) {
        this.privacyOpen = privacyOpen;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getWx() {
        return wx;
    }

    public void setWx(String wx) {
        this.wx = wx;
    }

    public String getReferer() {
        return referer;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public long getRegDate() {
        return regDate;
    }

    public void setRegDate(long regDate) {
        this.regDate = regDate;
    }

    /**
     * Builds the text by string concatenation. Null strings print as null, and each string field
     * is wrapped in single quotes.
     */
    @Override
    public String toString() {
        return "RefererInfo{" +
                "auth=" + auth +
                ", id='" + id + '\'' +
                ", headPic='" + headPic + '\'' +
                ", ivtCode='" + ivtCode + '\'' +
                ", lv=" + lv +
                ", nickname='" + nickname + '\'' +
                ", privacyOpen=" + privacyOpen +
                ", qq='" + qq + '\'' +
                ", wx='" + wx + '\'' +
                ", referer='" + referer + '\'' +
                ", tel='" + tel + '\'' +
                ", regDate=" + regDate +
                '}';
    }
}
