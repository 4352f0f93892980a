// Stand-in for the MoEngage SDK's BundleUtils: a JSON object as a Bundle (strings, numbers,
// booleans; nested objects as Bundles, arrays as their JSON text).
package com.moe.pushlibrary.utils;

import android.os.Bundle;

import org.json.JSONObject;

import java.util.Iterator;

public final class BundleUtils {
    private BundleUtils() {
    }

    public static Bundle jsonToBundle(JSONObject json) {
        Bundle bundle = new Bundle();
        if (json == null) return bundle;
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = json.opt(key);
            if (value instanceof JSONObject) {
                bundle.putBundle(key, jsonToBundle((JSONObject) value));
            } else if (value instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                bundle.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                bundle.putLong(key, (Long) value);
            } else if (value instanceof Double) {
                bundle.putDouble(key, (Double) value);
            } else if (value != null && value != JSONObject.NULL) {
                bundle.putString(key, value.toString());
            }
        }
        return bundle;
    }
}
