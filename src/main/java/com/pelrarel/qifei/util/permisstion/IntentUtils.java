package com.pelrarel.qifei.util.permisstion;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class IntentUtils {

    /**
     * Opens this app's details page in system settings, where permissions are granted.
     */
    public static void gotoPermissionSetting() {
        Context context = ContextUtils.getContext();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ContextUtils.startActivity(intent);
    }
}
