package com.pelrarel.qifei.constants;

import java.util.HashMap;
import java.util.Map;

public class ConstantsSP {
    /**
     * Keys with a non-empty value here are stored under their bare name and shared by all users.
     * They are the keys written before sign-in (while userId is still "") and read after it, plus
     * the ones that restore the signed-in user on the next start. Every other key is per user.
     * Object keys (setObject/getObject, such as "version_code") never look at this map.
     */
    public static final Map<String, String> versionKeysMap = new HashMap<>();

    static {
        String[] keys = {
                // signed-in user, read back before userId is known
                "tdd_userid", "tdd_token",
                // written on the splash screen
                "has_statusbar", "sex", "time_diff", "SP_UTDID", "device_oaid", "download_url",
                "CONFIG_URLS", "SP_CONFIG_CHANNEL_URL",
                // read before sign-in
                "openId", "unionId", "SP_AGREE_PROTOCAL", "tdd_channel"};
        for (String key : keys) {
            versionKeysMap.put(key, key);
        }
    }
}
