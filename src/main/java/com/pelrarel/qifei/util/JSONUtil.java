package com.pelrarel.qifei.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtil {
    /**
     * The array under key, or null when the text is not a JSON object or the key holds no array.
     */
    public static JSONArray GetJSONArrayFromJSONObject(String json, String key) {
        try {
            return new JSONObject(json).optJSONArray(key);
        } catch (JSONException e) {
            LogUtil.e(e.toString());
        }
        return null;
    }
}
