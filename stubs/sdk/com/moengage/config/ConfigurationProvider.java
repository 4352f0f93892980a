// Stand-in for the MoEngage SDK's ConfigurationProvider: geofence ids, the saved location and the
// opt-out flags, kept in shared preferences "moengage_config".
package com.moengage.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.moe.pushlibrary.models.GeoLocation;

public class ConfigurationProvider {
    private static ConfigurationProvider instance;
    private final SharedPreferences prefs;

    private ConfigurationProvider(Context context) {
        prefs = context.getSharedPreferences("moengage_config", Context.MODE_PRIVATE);
    }

    public static synchronized ConfigurationProvider getInstance(Context context) {
        if (instance == null) instance = new ConfigurationProvider(context);
        return instance;
    }

    public String getGeofenceIds() {
        return prefs.getString("geofence_ids", null);
    }

    public void saveGeofenceIds(String ids) {
        prefs.edit().putString("geofence_ids", ids).apply();
    }

    public GeoLocation getSavedLocation() {
        if (!prefs.contains("saved_lat")) return null;
        return new GeoLocation(Double.longBitsToDouble(prefs.getLong("saved_lat", 0)),
                Double.longBitsToDouble(prefs.getLong("saved_lng", 0)));
    }

    public void saveLocation(GeoLocation location) {
        prefs.edit().putLong("saved_lat", Double.doubleToLongBits(location.latitude))
                .putLong("saved_lng", Double.doubleToLongBits(location.longitude)).apply();
    }

    public boolean isLocationTrackingOptedOut() {
        return prefs.getBoolean("opt_out_location_tracking", false);
    }

    public boolean isLocationSharingOptedOut() {
        return prefs.getBoolean("opt_out_location_sharing", false);
    }
}
