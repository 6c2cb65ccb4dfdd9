// Stand-in for com.kepler.jd.login.KeplerApiManager (JD Kepler SDK): the JD app is not rebuilt, so a page
// is logged and reported opened (status 0) on the main thread.
package com.kepler.jd.login;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.sdk.bean.KelperTask;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;

public class KeplerApiManager {
    private static final KeplerApiManager INSTANCE = new KeplerApiManager();

    public static KeplerApiManager getWebViewService() {
        return INSTANCE;
    }

    public KelperTask openAppWebViewPage(Context context, final String url, KeplerAttachParameter parameter,
                                         final OpenAppAction action) {
        Log.i("KeplerApiManager", "openAppWebViewPage " + url);
        if (action != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    action.onStatus(0, url);
                }
            });
        }
        return new KelperTask();
    }
}
