// Stand-in for the MoEngage SDK's InAppDAO: per-campaign last-shown time, shown count and
// primary-click flag, kept in shared preferences "moengage_inapp".
package com.moengage.inapp;

import android.content.Context;
import android.content.SharedPreferences;

public class InAppDAO {
    private static InAppDAO instance;
    private final SharedPreferences prefs;

    private InAppDAO(Context context) {
        prefs = context.getSharedPreferences("moengage_inapp", Context.MODE_PRIVATE);
    }

    public static synchronized InAppDAO getInstance(Context context) {
        if (instance == null) instance = new InAppDAO(context);
        return instance;
    }

    public void updateLastShown(String campaignId, long time) {
        prefs.edit().putLong(campaignId + ".last_shown", time).apply();
    }

    public synchronized void updateShownCount(String campaignId) {
        prefs.edit().putInt(campaignId + ".shown_count", getShownCount(campaignId) + 1).apply();
    }

    public void updatePrimaryClicked(String campaignId) {
        prefs.edit().putBoolean(campaignId + ".primary_clicked", true).apply();
    }

    public int getShownCount(String campaignId) {
        return prefs.getInt(campaignId + ".shown_count", 0);
    }
}
