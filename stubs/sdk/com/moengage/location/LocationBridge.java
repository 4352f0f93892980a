// Stand-in for the MoEngage SDK's LocationBridge: the geofence handler interface the location
// library implements, and the request types it sends.
package com.moengage.location;

import android.content.Context;
import android.content.Intent;

public final class LocationBridge {
    private LocationBridge() {
    }

    public enum RequestType {
        GET_GEOFENCE, GEOFENCE_HIT
    }

    public interface LocationHandler {
        void setGeofences(Context context, String fencesJson);

        void handleGeofenceHit(Context context, Intent intent);

        void requestGeofences(Context context);
    }
}
