/*
 * Handles the reply to a location upload. Only on success does it save the sent location as JSON
 * with the current time under "lastLocation", and then stop the location tracker.
 */
package com.jaldelia.activity;

import com.jaldelia.core.CommonUtils;
import com.jaldelia.core.PreferenceHelper;
import com.jaldelia.data.GeoPoint;
import com.jaldelia.manager.LocationTracker;
import com.jaldelia.network.HttpResponse;
import com.jaldelia.network.ResponseCallback;

import java.util.Date;

class LocationUpdateCallback implements ResponseCallback {
    final MainActivity activity;
    final GeoPoint location;
    final PreferenceHelper preferences;

    LocationUpdateCallback(MainActivity activity, GeoPoint location, PreferenceHelper preferences) {
        this.activity = activity;
        this.location = location;
        this.preferences = preferences;
    }

    @Override
    public void onResponse(HttpResponse response) {
        if (response.isSuccess()) {
            // The timestamp is taken when the reply arrives, not when the location was captured. A
            // failed reply leaves both the saved value and the tracker untouched.
            String locationJson = CommonUtils.locationToJson(location, new Date().getTime());
            preferences.putString(activity.getApplicationContext(), "lastLocation", locationJson);
            LocationTracker.getInstance().stop();
        }
    }
}
