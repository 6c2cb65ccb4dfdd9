// Stand-in for com.ut.device.UTDevice (Alibaba UT device id): a stable id of the device (ANDROID_ID,
// else a UUID kept in SharedPreferences).
package com.ut.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

public class UTDevice {
    public static String getUtdid(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id != null) {
            return id;
        }
        SharedPreferences sp = context.getSharedPreferences("utdevice", Context.MODE_PRIVATE);
        id = sp.getString("utdid", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            sp.edit().putString("utdid", id).apply();
        }
        return id;
    }
}
