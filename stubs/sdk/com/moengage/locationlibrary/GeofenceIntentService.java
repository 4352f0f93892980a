// Stand-in for the MoEngage location library's GeofenceIntentService: receives geofence
// transition intents and hands them to a GeofenceManager.
package com.moengage.locationlibrary;

import android.app.IntentService;
import android.content.Intent;

public class GeofenceIntentService extends IntentService {
    public GeofenceIntentService() {
        super("GeofenceIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            new GeofenceManager().handleGeofenceHit(getApplicationContext(), intent);
        }
    }
}
