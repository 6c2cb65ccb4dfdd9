/*
 * Default JSON mapping for entities: both fromJson overloads return false and toJson returns an
 * empty object until a subclass overrides them.
 */
package com.pelrarel.qifei.base;

import android.content.Context;

import org.json.JSONObject;

public class BaseEntity {

    public boolean fromJson(JSONObject json) {
        return false;
    }

    public boolean fromJson(Context context, JSONObject json) {
        return false;
    }

    public String toJson() {
        return "{}";
    }

}
