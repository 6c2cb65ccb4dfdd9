/*
 * Sends GET, POST and upload requests through RetrofitClient and maps their outcomes onto an
 * HttpRequestCallBack. Each method first writes shared parameters into the caller's map: the build
 * version, app version, os flag, and the stored user id and token. It then wires success, error
 * and failure handlers. For get and post, an error whose message equals the session-error text
 * starts a token refresh through TokenRefreshUtil; after a successful refresh the user is saved to
 * SPConfigManager and the method calls itself again. For uploads, tokenCode or a permission-denied
 * message triggers the refresh instead. OutCode or an old-token message leads to reLogin, other
 * server errors reach onFail, and transport failures reach onNetError.
 */
package com.pelrarel.qifei.http;

import android.content.Context;
import android.content.Intent;

import com.pelrarel.qifei.BuildConfig;
import com.pelrarel.qifei.activitys.LoginActivity;
import com.pelrarel.qifei.app.TaoddApplication;
import com.pelrarel.qifei.beans.UploadFileBean;
import com.pelrarel.qifei.beans.User;
import com.pelrarel.qifei.http.callback.HttpRequestCallBack;
import com.pelrarel.qifei.http.callback.IError;
import com.pelrarel.qifei.http.callback.IFailure;
import com.pelrarel.qifei.http.callback.ISuccess;
import com.pelrarel.qifei.http.config.ConfigKeys;
import com.pelrarel.qifei.http.config.ProjectInit;
import com.pelrarel.qifei.manager.AppManager;
import com.pelrarel.qifei.manager.SPConfigManager;
import com.pelrarel.qifei.util.LogUtil;
import com.pelrarel.qifei.util.Tool;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class NetRequestUtil {
    /**
     * Set on the first getInstance call; every request and reLogin use the context captured then.
     */
    public static NetRequestUtil instance;
    /**
     * Sent with every request as the buildVersion parameter.
     */
    public static  String buildVersion = "8.4";
    public final static int TYPE_REUEST_GAME =0;

    /**
     * Only upLoadFiles tests this code. get and post detect an expired session by comparing the
     * message text instead.
     */
    private int tokenCode = 401100;
    /**
     * Checked in all three methods, both on the first response (except in upLoadFiles) and on a
     * failed refresh, and it leads to reLogin.
     */
    private int OutCode = 403101;
    //上下文
    public Context mContext;

    private NetRequestUtil() {
    }

    private NetRequestUtil(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Once the instance exists, later calls ignore their argument and return the instance built
     * with the first context.
     */
    public static NetRequestUtil getInstance(Context mContext) {
        if (null == instance) {
            instance = new NetRequestUtil(mContext);
        }
        return instance;
    }

    /**
     * Writes into params in place, so the caller's map keeps the added keys after the call, and a
     * retry sends the same map again. When params is null, no shared keys are added and the debug
     * log is skipped.
     */
    public void get(String url, Map<String, String> params, HttpRequestCallBack httpRequestCallBack) {

        // These puts overwrite any same-named keys the caller supplied. userId and token are added
        // only when Tool.isEmptyNull rejects the stored value.
        if (params != null) {
            params.put("buildVersion", buildVersion);
             params.put("version", Tool.getVersionName(mContext));
             params.put("os", "0");
            if (!Tool.isEmptyNull(SPConfigManager.getInstance().getString("tdd_userid"))) {
                params.put("userId", SPConfigManager.getInstance().getString("tdd_userid"));
            }
            if (!Tool.isEmptyNull(SPConfigManager.getInstance().getString("tdd_token"))) {
                params.put("token", SPConfigManager.getInstance().getString("tdd_token"));
            }
        }
        // The URL is rebuilt only for the log: the first key gets "?" and every later one "&", in
        // the map's iteration order. Example: url v1/public/index with os=0 and token=abc logs the
        // host followed by v1/public/index?os=0&token=abc. Values are not encoded.
        if (BuildConfig.DEBUG && params != null) {
            int i = 0;
            String host = String.valueOf((Object) ProjectInit.getConfiguration(ConfigKeys.API_HOST));
            String debugUrl = host + url;
            Set<String> stringSet = params.keySet();
            for (String key : stringSet) {
                if (i==0){
                    debugUrl += "?" + key + "=" + params.get(key);
                }else {
                    debugUrl += "&" + key + "=" + params.get(key);
                }
                i++;
            }
            LogUtil.e("request get:" + debugUrl);
        }

        // Issued as a GET with the filled map; success passes the response object through
        // unchanged.
        RetrofitClient.create().url(url)
                .params(params)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(Object response) {
                        httpRequestCallBack.onSuccess(response);

                    }
                }).error(new IError() {
            @Override
            public void onError(int code, String msg) {
                // BaseObserver appends the same debug suffix to error messages. In a debug build,
                // "session_error" therefore arrives as "session_error[测试环境]" and still matches
                // this string.
                String compar = "session_error" + (BuildConfig.DEBUG ? "[测试环境]" : "");
                if (compar.equals(msg)) {
                    // On a session error the token is refreshed and the request reissued. If the
                    // refresh fails for another reason, the caller is told of the failure.
                    TokenRefreshUtil.getInstance().refreshToken(mContext, new HttpRequestCallBack<JSONObject>() {
                        @Override
                        public void onSuccess(JSONObject response) {
                            LogUtil.e("RetrofitClient retoken");
                            // The user is rebuilt and the request retried only when the refresh
                            // body holds a user object and fromJson accepts it.
                            final JSONObject user = response.optJSONObject("user");
                            if (user != null) {
                                User mUser = SPConfigManager.getInstance().getUser();
                                // With no saved user, a new one is seeded with the stored openId
                                // and unionId before the refreshed fields are merged in.
                                if (mUser == null) {
                                    mUser = new User();
                                    mUser.setOpenId(SPConfigManager.getInstance().getString("openId"));
                                    mUser.setUnionId(SPConfigManager.getInstance().getString("unionId"));
                                }
                                if (mUser.fromJson(user)) {
                                    mUser.setAuthState(response.optString("authState"));
                                    mUser.setUserCount(response.optJSONObject("userCount"));
                                    // The new id and token reach preferences before the retry, so
                                    // the recursive get reads the refreshed values when it re-adds
                                    // userId and token.
                                    SPConfigManager.getInstance().setUserId(mUser.getId());
                                    mUser.setHiddenCode(SPConfigManager.getInstance().getBoolean("HIDDEN_IVTCODE"));
                                    SPConfigManager.getInstance().setSpString("tdd_userid", mUser.getId());
                                    SPConfigManager.getInstance().setSpString("sex", mUser.getSex());
                                    SPConfigManager.getInstance().setSpString("tdd_referer", mUser.getReferer());
                                    SPConfigManager.getInstance().setSpString("tdd_token", mUser.getToken());
                                    SPConfigManager.getInstance().setUser(mUser);

                                    ((TaoddApplication) mContext.getApplicationContext()).setUser(mUser);
                                    // The retry reuses the same map and callback, so the caller
                                    // sees only the outcome of the second attempt.
                                    params.put("token", SPConfigManager.getInstance().getDefaultSpString("tdd_token"));
                                    get(url, params, httpRequestCallBack);
                                }
                            }
                        }

                        @Override
                        public void onFail(int i, String msg) {
                            // Only the expired-session code or the old-token message forces a new
                            // login. Other refresh failures are passed to the caller.
                            if (i == OutCode || msg.contains("旧令牌错误")) {
                                reLogin();
                            } else {
                                httpRequestCallBack.onFail(i, msg);
                            }
                        }

                        @Override
                        public void onNetError(String msg) {
                            httpRequestCallBack.onNetError(msg);
                        }
                    });

                } else if (code == OutCode || msg.contains("旧令牌错误")) {
                    // Reached when the first response already carries OutCode or the old-token
                    // text, so no refresh is tried.
                    reLogin();
                } else {
                    // Any other server error goes to the caller with the server's code and message
                    // unchanged.
                    httpRequestCallBack.onFail(code, msg);
                }
            }
        }).failure(new IFailure() {
            @Override
            public void onFailure(Throwable throwable, boolean isNetError) {
                // This handler checks both the callback and the throwable for null, sending
                // "unknow error" when the throwable is absent. isNetError is not consulted, so
                // every failure arrives as onNetError.
                if (httpRequestCallBack != null) {
                    String msg = throwable != null ? throwable.getLocalizedMessage() : "unknow error";
                    httpRequestCallBack.onNetError(msg);
                }
            }
        }).build().request(HttpMethod.GET);

    }

    /**
     * Same flow as get, except that userId is read with getDefaultSpString rather than getString
     * and each server error is logged before it is handled.
     */
    public void post(String url, Map<String, String> params, HttpRequestCallBack newHttpRequestCallBack) {

        if (params != null) {
            params.put("buildVersion", buildVersion);
             params.put("version", Tool.getVersionName(mContext));
             params.put("os", "0");
            if (!Tool.isEmptyNull(SPConfigManager.getInstance().getString("tdd_token"))) {
                params.put("token", SPConfigManager.getInstance().getString("tdd_token"));
            }
            if (!Tool.isEmptyNull(SPConfigManager.getInstance().getDefaultSpString("tdd_userid"))) {
                params.put("userId", SPConfigManager.getInstance().getDefaultSpString("tdd_userid"));
            }
        }
        if (BuildConfig.DEBUG && params != null) {
            int i = 0;
            String host = String.valueOf((Object) ProjectInit.getConfiguration(ConfigKeys.API_HOST));
            String debugUrl = host + url;
            Set<String> stringSet = params.keySet();
            for (String key : stringSet) {
                if (i==0){
                    debugUrl += "?" + key + "=" + params.get(key);
                }else {
                    debugUrl += "&" + key + "=" + params.get(key);
                }
                i++;
            }
            LogUtil.e("request post:" + debugUrl);
        }
        RetrofitClient.create().url(url)
                .params(params)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(Object response) {
                        newHttpRequestCallBack.onSuccess(response);
                    }
                }).error(new IError() {
            @Override
            public void onError(int code, String msg) {
                // Logs the error as a JSON-like string; for example, code 5 with message x prints
                // {"code":5,"msg":"x"}.
                LogUtil.e("RetrofitClient", "{\"code\":" + code + ",\"msg\":\"" + msg + "\"}");
                String compar = "session_error" + (BuildConfig.DEBUG ? "[测试环境]" : "");
                // The same refresh-and-retry path as in get, except that the retry re-enters post.
                if (compar.equals(msg)) {
                    TokenRefreshUtil.getInstance().refreshToken(mContext, new HttpRequestCallBack<JSONObject>() {
                        @Override
                        public void onSuccess(JSONObject response) {
                            LogUtil.e("RetrofitClient retoken");
                            final JSONObject user = response.optJSONObject("user");
                            if (user != null) {
                                User mUser = SPConfigManager.getInstance().getUser();
                                if (mUser == null) {
                                    mUser = new User();
                                    mUser.setOpenId(SPConfigManager.getInstance().getString("openId"));
                                    mUser.setUnionId(SPConfigManager.getInstance().getString("unionId"));
                                }
                                if (mUser.fromJson(user)) {
                                    mUser.setAuthState(response.optString("authState"));
                                    mUser.setUserCount(response.optJSONObject("userCount"));
                                    SPConfigManager.getInstance().setUserId(mUser.getId());
                                    mUser.setHiddenCode(SPConfigManager.getInstance().getBoolean("HIDDEN_IVTCODE"));
                                    SPConfigManager.getInstance().setSpString("tdd_userid", mUser.getId());
                                    SPConfigManager.getInstance().setSpString("sex", mUser.getSex());
                                    SPConfigManager.getInstance().setSpString("tdd_referer", mUser.getReferer());
                                    SPConfigManager.getInstance().setSpString("tdd_token", mUser.getToken());
                                    SPConfigManager.getInstance().setUser(mUser);
                                    ((TaoddApplication) mContext.getApplicationContext()).setUser(mUser);
                                    params.put("token", SPConfigManager.getInstance().getDefaultSpString("tdd_token"));
                                    post(url, params, newHttpRequestCallBack);
                                }
                            }
                        }

                        @Override
                        public void onFail(int i, String msg) {
                            if (i == OutCode || msg.contains("旧令牌错误")) {
                                reLogin();
                            } else {
                                newHttpRequestCallBack.onFail(i, msg);
                            }
                        }

                        @Override
                        public void onNetError(String msg) {
                            newHttpRequestCallBack.onNetError(msg);
                        }
                    });
                } else if (code == OutCode || msg.contains("旧令牌错误")) {
                    reLogin();
                } else {
                    newHttpRequestCallBack.onFail(code, msg);
                }
            }
        }).failure(new IFailure() {
            @Override
            public void onFailure(Throwable throwable, boolean isNetError) {
                // getLocalizedMessage may return null, and that value is passed on as is.
                // isNetError is ignored here as well.
                LogUtil.e("RetrofitClient", throwable.getLocalizedMessage());
                newHttpRequestCallBack.onNetError(throwable.getLocalizedMessage());
            }
        }).build().request(HttpMethod.POST);
    }

    /**
     * Sends files together with the shared parameters as an UPLOAD request. Its session handling
     * differs from get and post: it refreshes on tokenCode or the permission-denied text, takes
     * only the token from systemTokenInfo, and leaves the stored user object as it was.
     */
    public void upLoadFiles(String url, Map<String, String> params, List<UploadFileBean> files, HttpRequestCallBack newHttpRequestCallBack) {

        if (params != null) {
            params.put("buildVersion", buildVersion);
             params.put("version", Tool.getVersionName(mContext));
             params.put("os", "0");
            if (!Tool.isEmptyNull(SPConfigManager.getInstance().getString("tdd_userid"))) {
                params.put("userId", SPConfigManager.getInstance().getString("tdd_userid"));
            }
            if (!Tool.isEmptyNull(SPConfigManager.getInstance().getString("tdd_token"))) {
                params.put("token", SPConfigManager.getInstance().getString("tdd_token"));
            }
        }
        RetrofitClient.create().url(url)
                .files(files)
                .params(params)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(Object response) {
                        // The result is handed over as text through toString, so a JSONObject or
                        // JSONArray result arrives as its JSON string.
                        newHttpRequestCallBack.onSuccess(response.toString());
                    }
                }).error(new IError() {
            @Override
            public void onError(int code, String msg) {
                LogUtil.e("RetrofitClient", "{\"code\":" + code + ",\"msg\":\"" + msg + "\"}");
                // Both 401100 and the permission-denied text trigger the refresh. Every other
                // code, OutCode included, goes straight to onFail without reLogin.
                if (code == tokenCode || "权限拒绝".equals(msg)) {//token错误
                    TokenRefreshUtil.getInstance().refreshToken(mContext, new HttpRequestCallBack<JSONObject>() {
                        @Override
                        public void onSuccess(JSONObject response) {
                            LogUtil.e("RetrofitClient retoken");
                            // The try guards only this lookup. A missing systemTokenInfo leaves
                            // infoObject null, and then no retry happens.
                            JSONObject infoObject = null;
                            try {
                                infoObject = response.optJSONObject("systemTokenInfo");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (infoObject != null) {
                                String mToken = infoObject.optString("token");
                                infoObject.optString("authCode");
                                SPConfigManager.getInstance().setSpString("tdd_token", mToken);//令牌
                                // Any sign entry is dropped before the retry, so the resent
                                // parameters never carry the earlier one.
                                if (params.containsKey("sign")) {
                                    params.remove("sign");
                                }
                                params.put("token", SPConfigManager.getInstance().getDefaultSpString("tdd_token"));
                                // The recursive call re-adds the shared parameters, including the
                                // token just saved.
                                upLoadFiles(url, params, files, newHttpRequestCallBack);
                            }
                        }

                        @Override
                        public void onFail(int i, String msg) {
                            // As in get and post, only OutCode or the old-token text forces a new
                            // login after a failed refresh.
                            if (i == OutCode || msg.contains("旧令牌错误")) {
                                reLogin();
                            } else {
                                newHttpRequestCallBack.onFail(i, msg);
                            }
                        }

                        @Override
                        public void onNetError(String msg) {
                            newHttpRequestCallBack.onNetError(msg);
                        }
                    });
                } else {
                    newHttpRequestCallBack.onFail(code, msg);
                }
            }
        }).failure(new IFailure() {
            @Override
            public void onFailure(Throwable throwable, boolean isNetError) {
                LogUtil.e("RetrofitClient", throwable.getLocalizedMessage());
                newHttpRequestCallBack.onNetError(throwable.getLocalizedMessage());
            }
        }).build().request(HttpMethod.UPLOAD);
    }

    /**
     * Finishes all activities first, then clears the saved user object, user id and token, and
     * only then starts LoginActivity from the stored context. The login screen therefore opens
     * with no credentials left in preferences.
     */
    private void reLogin() {
        AppManager.finishAllActivity();

        SPConfigManager.getInstance().setObject("tdd_user", null);
        SPConfigManager.getInstance().setSpString("tdd_userid", null);
        SPConfigManager.getInstance().setSpString("tdd_token", null);
        mContext.startActivity(new Intent(mContext, LoginActivity.class));
    }
}
