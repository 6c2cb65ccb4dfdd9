// Stand-in for com.umeng.socialize.UMShareAPI (Umeng share SDK): WeChat sign-in answers, on the main
// thread, with the identity named by the system properties qifei.wx.openid, qifei.wx.unionid,
// qifei.wx.name and qifei.wx.icon.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static final String TAG = "UMShareAPI";
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        signIn(platform, listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        signIn(platform, listener);
    }

    /**
     * No platform app is opened and the platform only reaches the log, so every platform signs in
     * with the same data, unlike the Umeng SDK, which asks the chosen platform.
     */
    private void signIn(final SHARE_MEDIA platform, final UMAuthListener listener) {
        final Map<String, String> data = new HashMap<>();
        data.put("openid", System.getProperty("qifei.wx.openid", "wx-openid-1"));
        data.put("unionid", System.getProperty("qifei.wx.unionid", "wx-unionid-1"));
        data.put("uid", data.get("unionid"));
        data.put("name", System.getProperty("qifei.wx.name", "Ant Fan"));
        data.put("iconurl", System.getProperty("qifei.wx.icon", ""));
        Log.i(TAG, "sign in " + platform + " as " + data);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onComplete(platform, 0, data);
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }
}
