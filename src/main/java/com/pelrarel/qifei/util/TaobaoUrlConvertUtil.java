/*
 * Converts a link through the server before it is opened. Each accepted call hands a URL to a
 * non-null callback: the server's url when the reply has that field, otherwise the input url. The
 * singleton shares clickTime and requesting between both overloads, so together they form one 600
 * ms throttle: a call within that window of the last accepted call is dropped with no callback at
 * all. The first overload sends url and an optional aid by GET to a fixed path; the second POSTs
 * an optional sid to a path the caller gives.
 */
package com.pelrarel.qifei.util;

import android.content.Context;
import android.text.TextUtils;

import com.pelrarel.qifei.http.NetRequestUtil;
import com.pelrarel.qifei.http.callback.HttpRequestCallBack;
import com.pelrarel.qifei.interf.UrlConvertCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 淘宝url转换
 */

public class TaobaoUrlConvertUtil {
    /**
     * Created eagerly, so every caller and both overloads share the same throttle state.
     */
    private static final TaobaoUrlConvertUtil ourInstance = new TaobaoUrlConvertUtil();

    /**
     * Milliseconds after the last accepted call during which new calls are ignored.
     */
    private static final int TIME_DELAY = 600;

    private long clickTime;

    /**
     * Set when a call is accepted and cleared only by the time check, never by the network
     * callbacks.
     */
    private boolean requesting = false;

    public static TaobaoUrlConvertUtil getInstance() {
        return ourInstance;
    }

    private TaobaoUrlConvertUtil() {
    }

    public void getConvertUrl(final Context context, String url, String aid, final UrlConvertCallback urlConvertCallback){

        // Example: a call accepted at t=1000 ms. Another call at 1400 ms sees 400, not above 600,
        // and returns. At 1700 ms it sees 700, clears the flag and goes ahead. A gap of exactly
        // 600 ms is still dropped.
        if ((System.currentTimeMillis() - clickTime) > TIME_DELAY){
            requesting = false;
        }

        if (requesting){
            return;
        }

        requesting = true;
        clickTime = System.currentTimeMillis();

        // An empty or null url skips the request and is handed straight back to the callback.
        if (!TextUtils.isEmpty(url)){
            Map<String, String> map = new HashMap<>();
            map.put("url", url);
            if (!TextUtils.isEmpty(aid)) {
                map.put("aid", aid);
            }
            NetRequestUtil.getInstance(context).get("v1/shop/activity/convert", map, new HttpRequestCallBack<JSONObject>() {
                @Override
                public void onSuccess(JSONObject result) {

                    if (result.has("url")){
                        String deepUrl = result.optString("deepUrl");
                        if (urlConvertCallback != null) {
                            // A non-empty deepUrl is appended after a ##### separator, so url a
                            // with deepUrl b gives a#####b, and the receiver has to split on it.
                            urlConvertCallback.urlCallback(result.optString("url") + (Tool.isEmptyNull(deepUrl) ? "" : "#####" + deepUrl));
                        }
                    } else {
                        if (urlConvertCallback != null) {
                            // A reply without url, a failure or a network error all return the
                            // input url unchanged.
                            urlConvertCallback.urlCallback(url);
                        }
                    }
                }

                @Override
                public void onFail(int status, String errorMsg) {
                    if (urlConvertCallback != null) {
                        urlConvertCallback.urlCallback(url);
                    }
                }

                @Override
                public void onNetError(String result) {
                    if (urlConvertCallback != null) {
                        urlConvertCallback.urlCallback(url);
                    }
                }
            });
        } else {
            if (urlConvertCallback != null) {
                urlConvertCallback.urlCallback(url);
            }
        }

    }

    /**
     * Same throttle and fallbacks, but it POSTs to the caller's api path with only sid in the
     * body, and never appends a deepUrl.
     */
    public void getConvertUrl(final Context context, String api, String url, String sid, final UrlConvertCallback urlConvertCallback){

        if ((System.currentTimeMillis() - clickTime) > TIME_DELAY){
            requesting = false;
        }

        if (requesting){
            return;
        }

        requesting = true;
        clickTime = System.currentTimeMillis();

        if (!TextUtils.isEmpty(url)){
            Map<String, String> map = new HashMap<>();
            if (!TextUtils.isEmpty(sid)) {
                map.put("sid", sid);
            }
            NetRequestUtil.getInstance(context).post(api, map, new HttpRequestCallBack<JSONObject>() {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    if (jsonObject.has("url")){
                        if (urlConvertCallback != null) {
                            urlConvertCallback.urlCallback(jsonObject.optString("url"));
                        }
                    } else {
                        if (urlConvertCallback != null) {
                            urlConvertCallback.urlCallback(url);
                        }
                    }
                }


                @Override
                public void onFail(int status, String errorMsg) {
                    if (urlConvertCallback != null) {
                        urlConvertCallback.urlCallback(url);
                    }
                }

                @Override
                public void onNetError(String result) {
                    if (urlConvertCallback != null) {
                        urlConvertCallback.urlCallback(url);
                    }
                }
            });
        } else {
            // An empty url is returned at once, still counting as an accepted call for the
            // throttle.
            if (urlConvertCallback != null) {
                urlConvertCallback.urlCallback(url);
            }
        }

    }


}
