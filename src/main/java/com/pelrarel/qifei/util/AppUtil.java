package com.pelrarel.qifei.util;

import android.content.Context;

public class AppUtil {
    /**
     * Whether the package is installed, e.g. "com.tencent.mm" for WeChat.
     */
    public static boolean isAvilible(Context context, String packageName) {
        return Tool.checkIsAppInstall(context, packageName);
    }
}
