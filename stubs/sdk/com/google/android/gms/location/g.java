// Stand-in for Play services' GeofenceStatusCodes under its obfuscated name g (b = getStatusCodeString).
package com.google.android.gms.location;

public class g {
    public static String b(int statusCode) {
        switch (statusCode) {
            case 0: return "SUCCESS";
            case 1000: return "GEOFENCE_NOT_AVAILABLE";
            case 1001: return "GEOFENCE_TOO_MANY_GEOFENCES";
            case 1002: return "GEOFENCE_TOO_MANY_PENDING_INTENTS";
            default: return "unknown status code: " + statusCode;
        }
    }
}
