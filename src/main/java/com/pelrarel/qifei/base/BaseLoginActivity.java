/*
 * Signs users in through WeChat and registers them by phone for the login screens. doOauthVerify
 * gets WeChat authorisation through UMShareAPI and stores openId and unionId. checkWx logs in with
 * those ids and either saves the user or, when the response has no user, opens BindPhoneActivity
 * with the unionId. registerByNet registers with the phone fields a subclass fills in. Both paths
 * share saveUser, which writes the user to SPConfigManager and the application, and jumpToMain,
 * which runs at most once for each activity.
 */
package com.pelrarel.qifei.base;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.pelrarel.qifei.MainActivity;
import com.pelrarel.qifei.activitys.BindPhoneActivity;
import com.pelrarel.qifei.activitys.SplashActivity;
import com.pelrarel.qifei.app.TaoddApplication;
import com.pelrarel.qifei.beans.User;
import com.pelrarel.qifei.http.NetRequestUtil;
import com.pelrarel.qifei.http.callback.HttpRequestCallBack;
import com.pelrarel.qifei.manager.SPConfigManager;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 微信授权登录、注册绑定手机号，成功后进入首页
 */
public abstract class BaseLoginActivity extends BaseActivity {
    /**
     * jumpActivity and extra are passed on to MainActivity as jumpActivity and push_extra, so
     * subclasses set them before jumpToMain.
     */
    protected String jumpActivity;
    protected String extra;
    /**
     * phoneNum, phoneCode and inviteCode are read by registerByNet, so a subclass fills them
     * before calling it; a null value goes into the params as is.
     */
    protected String phoneNum;
    protected String phoneCode;
    protected String inviteCode;
    /**
     * Guards jumpToMain so a second success path in the same activity cannot start MainActivity
     * twice.
     */
    private boolean jumped;

    /**
     * 微信授权成功，openId、unionId 已存入 SPConfigManager
     */
    protected abstract void authoriseSuc();

    /**
     * 登录校验结束
     */
    protected abstract void authoriseOver();

    public void doOauthVerify(SHARE_MEDIA media) {
        UMShareAPI.get(this).doOauthVerify(this, media, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int action, Map<String, String> data) {
                // Each of the three outcomes closes the loading dialog; onStart does not open one.
                closeLoadingDialog();
                // The ids come from the openid and unionid keys of the authorisation map; a
                // missing key passes null on to storage.
                SPConfigManager.getInstance().setString("openId", data.get("openid"));
                SPConfigManager.getInstance().setString("unionId", data.get("unionid"));
                authoriseSuc();
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int action, Throwable throwable) {
                closeLoadingDialog();
                showToast("授权失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int action) {
                closeLoadingDialog();
                showToast("取消授权");
            }
        });
    }

    /**
     * 用微信账号登录。已注册：保存用户后 authoriseOver（启动页由它展示广告再进首页，其余直接进首页）；
     * 未注册（返回中没有 user）：去绑定手机号。
     */
    public void checkWx(final String openId, final String unionId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("pgType", "1");
        // Null or empty ids are sent as empty strings, so the request always carries both
        // parameters.
        params.put("unionid", TextUtils.isEmpty(unionId) ? "" : unionId);
        params.put("openid", TextUtils.isEmpty(openId) ? "" : openId);
        NetRequestUtil.getInstance(this).get("v1/public/users/login/wx", params, new HttpRequestCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                if (saveUser(response, openId, unionId)) {
                    authoriseOver();
                    if (!(BaseLoginActivity.this instanceof SplashActivity)) {
                        jumpToMain();
                    }
                } else {
                    Intent intent = new Intent(mContext, BindPhoneActivity.class);
                    intent.putExtra("unionId", unionId);
                    farwordIntent(intent);
                    // The login screen finishes so that going back from phone binding does not
                    // return to it.
                    finish();
                }
            }

            @Override
            public void onFail(int code, String msg) {
                showToast(msg);
                // authoriseOver also runs on failure, so the subclass can end its waiting state
                // whatever the outcome.
                authoriseOver();
            }

            @Override
            public void onNetError(String errorMsg) {
                showToast(errorMsg);
                authoriseOver();
            }
        });
    }

    /**
     * 手机号、验证码、邀请码注册并绑定微信，成功后进入首页
     */
    public void registerByNet() {
        final String openId = SPConfigManager.getInstance().getString("openId");
        // The unionId that checkWx passed through the Intent is preferred; the stored one is used
        // when that extra is null or empty.
        String unionIdExtra = getIntent().getStringExtra("unionId");
        final String unionId = TextUtils.isEmpty(unionIdExtra) ? SPConfigManager.getInstance().getString("unionId") : unionIdExtra;
        HashMap<String, String> params = new HashMap<>();
        params.put("tel", phoneNum);
        params.put("code", phoneCode);
        params.put("ivtCode", inviteCode);
        params.put("unionid", TextUtils.isEmpty(unionId) ? "" : unionId);
        params.put("openid", TextUtils.isEmpty(openId) ? "" : openId);
        showLoadingDialog();
        NetRequestUtil.getInstance(this).post("v1/public/users/reg/wx", params, new HttpRequestCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                closeLoadingDialog();
                // A success response without a user leaves the screen as it is and shows no
                // message.
                if (saveUser(response, openId, unionId)) {
                    jumpToMain();
                }
            }

            @Override
            public void onFail(int code, String msg) {
                closeLoadingDialog();
                showToast(msg);
            }

            @Override
            public void onNetError(String errorMsg) {
                closeLoadingDialog();
                showToast(errorMsg);
            }
        });
    }

    /**
     * Stores the user of a login/register response the same way NetRequestUtil does after a
     * token refresh. False when the response has no user.
     */
    private boolean saveUser(JSONObject response, String openId, String unionId) {
        User user = new User();
        user.setOpenId(openId);
        user.setUnionId(unionId);
        // When fromJson rejects the user object, the method returns before anything is stored.
        if (!user.fromJson(response.optJSONObject("user"))) {
            return false;
        }
        user.setAuthState(response.optString("authState"));
        user.setUserCount(response.optJSONObject("userCount"));
        // Besides the whole user object, the id, sex, referer and token are also stored as
        // separate strings.
        SPConfigManager.getInstance().setUserId(user.getId());
        user.setHiddenCode(SPConfigManager.getInstance().getBoolean("HIDDEN_IVTCODE"));
        SPConfigManager.getInstance().setSpString("tdd_userid", user.getId());
        SPConfigManager.getInstance().setSpString("sex", user.getSex());
        SPConfigManager.getInstance().setSpString("tdd_referer", user.getReferer());
        SPConfigManager.getInstance().setSpString("tdd_token", user.getToken());
        SPConfigManager.getInstance().setUser(user);
        ((TaoddApplication) getApplicationContext()).setUser(user);
        return true;
    }

    public void jumpToMain() {
        if (jumped) {
            return;
        }
        jumped = true;
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("jumpActivity", jumpActivity);
        intent.putExtra("push_extra", extra);
        // The activity finishes after starting MainActivity, so back does not lead to the login
        // screen.
        startActivity(intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to UMShareAPI, which is how the WeChat authorisation reaches the
        // listener set in doOauthVerify.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
