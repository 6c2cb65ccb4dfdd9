// Stand-in for com.bun.miitmdid.core.MdidSdkHelper (MSA OAID SDK): answers at once with a stable id of
// the device (ANDROID_ID, else a UUID kept in SharedPreferences) as OAID, VAID and AAID.
package com.bun.miitmdid.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.util.UUID;

public class MdidSdkHelper {
    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id == null) {
            SharedPreferences sp = context.getSharedPreferences("miitmdid", Context.MODE_PRIVATE);
            id = sp.getString("oaid", null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                sp.edit().putString("oaid", id).apply();
            }
        }
        final String oaid = id;
        listener.OnSupport(true, new IdSupplier() {
            @Override
            public String getOAID() {
                return oaid;
            }

            @Override
            public String getVAID() {
                return oaid;
            }

            @Override
            public String getAAID() {
                return oaid;
            }
        });
        return 0;
    }
}
