// Stand-in for the MoEngage SDK's EventHelper: sends nothing.
package com.moe.pushlibrary;

import android.content.Context;

import org.json.JSONObject;

public class EventHelper {
    private static final EventHelper instance = new EventHelper();

    public static EventHelper getInstance(Context context) {
        return instance;
    }

    public void trackEvent(String action, JSONObject attributes) {
    }
}
