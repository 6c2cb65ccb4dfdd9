package com.pelrarel.qifei.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public class DevicesUtils {
    /**
     * The device IMEI, or "" when it cannot be read (no permission, no telephony, or Android 10 and
     * later, where apps may no longer read it). Callers then send the stored OAID.
     */
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            LogUtil.e(e.toString());
        }
        return "";
    }
}
