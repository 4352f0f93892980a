// Stand-in for the MoEngage SDK's SettingsProvider: keeps the last in-app shown time in shared
// preferences "moengage_settings".
package com.moengage.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsProvider {
    private static SettingsProvider instance;
    private final SharedPreferences prefs;

    private SettingsProvider(Context context) {
        prefs = context.getSharedPreferences("moengage_settings", Context.MODE_PRIVATE);
    }

    public static synchronized SettingsProvider getInstance(Context context) {
        if (instance == null) instance = new SettingsProvider(context);
        return instance;
    }

    public void setLastInAppShownTime(long time) {
        prefs.edit().putLong("last_in_app_shown", time).apply();
    }
}
