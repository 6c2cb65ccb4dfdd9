package com.pelrarel.qifei.util;

import android.util.Log;

import com.pelrarel.qifei.BuildConfig;

/**
 * Error and debug logging, silent unless BuildConfig.DEBUG. A null message is logged as "null".
 */
public class LogUtil {
    private static final String TAG = "qifei";

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (BuildConfig.DEBUG) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (BuildConfig.DEBUG) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}
