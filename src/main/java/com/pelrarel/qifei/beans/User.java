/*
 * Holds the signed-in user's profile and earnings. fromJson fills the identity and account fields,
 * while setUserCount refreshes the money and invite counters through their setters. The two
 * loaders write separate fields, so neither clears what the other stored. Properties marked
 * @Bindable notify data binding through their BR ids when set, so bound layouts redraw; the other
 * fields change without notice.
 */
package com.pelrarel.qifei.beans;

import android.text.TextUtils;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.pelrarel.qifei.BR;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 登录用户；可观察的属性供 FragmentMineBinding、ActivityZhaunshuyqmBinding 使用
 */
public class User extends BaseObservable implements Serializable {
    private String id;
    private String token;
    private String referer;
    private String sex;
    /**
     * fromJson never reads openId, unionId or authState. Only their setters change them, so a
     * profile reload leaves them as they were.
     */
    private String openId;
    private String unionId;
    private String authState;
    private String nickname;
    private String headPic;
    private String birthday;
    private long regDate;
    private String ivtCode;
    /**
     * Null when the user has none: the bindings test it against null.
     */
    private String exclusiveCode;
    /**
     * Never loaded from JSON. It starts false on a new User and changes only through
     * setHiddenCode, which notifies bindings.
     */
    private boolean hiddenCode;
    private double balance;
    private double settledProfit;
    private double pendingProfit;
    private double accProfit;
    private double platformBonus;
    /**
     * Filled from the server key ivtNum1 in setUserCount, not from a key with its own name.
     */
    private int validInviteCount;
    private int ivtNum2;
    private int invalidIvtNum1;
    private String aliPay;
    private String aliPayName;
    private String wx;
    private String qq;

    /**
     * Returns false only when given null. Otherwise it succeeds, since optString turns an absent
     * key into "" and optLong gives 0. Fields are assigned directly rather than through setters,
     * so no binding notification fires here, not even for exclusiveCode.
     */
    public boolean fromJson(JSONObject jsonObject) {
        if (null == jsonObject) {
            return false;
        }
        this.id = jsonObject.optString("id");
        this.token = jsonObject.optString("token");
        this.referer = jsonObject.optString("referer");
        this.sex = jsonObject.optString("sex");
        this.nickname = jsonObject.optString("nickname");
        this.headPic = jsonObject.optString("headPic");
        this.birthday = jsonObject.optString("birthday");
        this.regDate = jsonObject.optLong("regDate");
        this.ivtCode = jsonObject.optString("ivtCode");
        String code = jsonObject.optString("exclusiveCode");
        // An absent key gives "", and an explicit JSON null is caught by isNull, so both end as
        // null; {"exclusiveCode":"AB12"} keeps "AB12". Converting to null matters because the
        // bindings compare this value with null, not with empty text.
        this.exclusiveCode = TextUtils.isEmpty(code) || jsonObject.isNull("exclusiveCode") ? null : code;
        this.aliPay = jsonObject.optString("aliPay");
        this.aliPayName = jsonObject.optString("aliPayName");
        this.wx = jsonObject.optString("wx");
        this.qq = jsonObject.optString("qq");
        return true;
    }

    /**
     * Same keys as MineFragment.refreshUserCount (v1/users/info/sync).
     */
    public void setUserCount(JSONObject jsonObject) {
        // A null object leaves every counter at its previous value.
        if (null == jsonObject) {
            return;
        }
        // optDouble yields NaN for an absent or non-numeric key, so a missing profit becomes NaN
        // rather than 0, while the optInt counters fall back to 0. Going through the setters makes
        // six of these eight updates notify bindings.
        setSettledProfit(jsonObject.optDouble("settledProfit"));
        setPendingProfit(jsonObject.optDouble("pendingProfit"));
        setBalance(jsonObject.optDouble("balance"));
        setAccProfit(jsonObject.optDouble("accProfit"));
        setPlatformBonus(jsonObject.optDouble("platformBonus"));
        setValidInviteCount(jsonObject.optInt("ivtNum1"));
        setIvtNum2(jsonObject.optInt("ivtNum2"));
        setInvalidIvtNum1(jsonObject.optInt("invalidIvtNum1"));
    }

    public String getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    public String getReferer() {
        return referer;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public String getAuthState() {
        return authState;
    }

    public void setAuthState(String authState) {
        this.authState = authState;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public long getRegDate() {
        return regDate;
    }

    public String getIvtCode() {
        return ivtCode;
    }

    @Bindable
    public String getExclusiveCode() {
        return exclusiveCode;
    }

    /**
     * For a user without a code, pass null, not "", to match what fromJson stores. The
     * BR.exclusiveCode notification makes bound layouts check the value again.
     */
    public void setExclusiveCode(String exclusiveCode) {
        this.exclusiveCode = exclusiveCode;
        notifyPropertyChanged(BR.exclusiveCode);
    }

    @Bindable
    public boolean isHiddenCode() {
        return hiddenCode;
    }

    public void setHiddenCode(boolean hiddenCode) {
        this.hiddenCode = hiddenCode;
        notifyPropertyChanged(BR.hiddenCode);
    }

    @Bindable
    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
        notifyPropertyChanged(BR.balance);
    }

    @Bindable
    public double getSettledProfit() {
        return settledProfit;
    }

    public void setSettledProfit(double settledProfit) {
        this.settledProfit = settledProfit;
        notifyPropertyChanged(BR.settledProfit);
    }

    @Bindable
    public double getPendingProfit() {
        return pendingProfit;
    }

    public void setPendingProfit(double pendingProfit) {
        this.pendingProfit = pendingProfit;
        notifyPropertyChanged(BR.pendingProfit);
    }

    @Bindable
    public double getAccProfit() {
        return accProfit;
    }

    public void setAccProfit(double accProfit) {
        this.accProfit = accProfit;
        notifyPropertyChanged(BR.accProfit);
    }

    @Bindable
    public double getPlatformBonus() {
        return platformBonus;
    }

    public void setPlatformBonus(double platformBonus) {
        this.platformBonus = platformBonus;
        notifyPropertyChanged(BR.platformBonus);
    }

    @Bindable
    public int getValidInviteCount() {
        return validInviteCount;
    }

    public void setValidInviteCount(int validInviteCount) {
        this.validInviteCount = validInviteCount;
        notifyPropertyChanged(BR.validInviteCount);
    }

    public int getIvtNum2() {
        return ivtNum2;
    }

    public void setIvtNum2(int ivtNum2) {
        this.ivtNum2 = ivtNum2;
    }

    public int getInvalidIvtNum1() {
        return invalidIvtNum1;
    }

    public void setInvalidIvtNum1(int invalidIvtNum1) {
        this.invalidIvtNum1 = invalidIvtNum1;
    }

    public String getAliPay() {
        return aliPay;
    }

    /**
     * fromJson also writes aliPay, aliPayName, wx and qq. These setters change them without
     * notifying bindings.
     */
    public void setAliPay(String aliPay) {
        this.aliPay = aliPay;
    }

    public String getAliPayName() {
        return aliPayName;
    }

    public void setAliPayName(String aliPayName) {
        this.aliPayName = aliPayName;
    }

    public String getWx() {
        return wx;
    }

    public void setWx(String wx) {
        this.wx = wx;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }
}
