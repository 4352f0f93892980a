// Stand-in for Play services' GeofencingApi: keeps the registered geofences
// (a = addGeofences / removeGeofences). No transitions are detected here; a
// transition reaches the app as an intent read by GeofencingEvent.fromIntent.
package com.google.android.gms.location;

import android.app.PendingIntent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GeofencingApi {
    private final Map<String, Geofence> registered = new LinkedHashMap<>();

    /** addGeofences */
    public synchronized PendingResult<Status> a(GoogleApiClient client, GeofencingRequest request, PendingIntent intent) {
        checkConnected(client);
        // The PendingIntent is ignored and the status is always success, with no Play services
        // limit on fence count; a repeated request ID replaces the older fence.
        for (Geofence fence : request.getGeofences()) {
            registered.put(fence.f(), fence);
        }
        return new PendingResult<>(new Status(0, "SUCCESS"));
    }

    /** removeGeofences */
    public synchronized PendingResult<Status> a(GoogleApiClient client, List<String> requestIds) {
        checkConnected(client);
        for (Iterator<String> it = registered.keySet().iterator(); it.hasNext(); ) {
            if (requestIds.contains(it.next())) it.remove();
        }
        return new PendingResult<>(new Status(0, "SUCCESS"));
    }

    public synchronized List<Geofence> getRegisteredGeofences() {
        return new ArrayList<>(registered.values());
    }

    private static void checkConnected(GoogleApiClient client) {
        if (client == null || !client.d()) throw new IllegalStateException("GoogleApiClient is not connected yet.");
    }
}
