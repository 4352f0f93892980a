// Stand-in for Play services' GeofencingEvent (a() = hasError, b() = getErrorCode, c() =
// getGeofenceTransition, d() = getTriggeringGeofences). Reads the intent extras
// "gms.location.geofence_transition" (int), "gms.location.geofence_error" (int) and
// "gms.location.triggering_ids" (String[]).
package com.google.android.gms.location;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class GeofencingEvent {
    public static final String EXTRA_TRANSITION = "gms.location.geofence_transition";
    public static final String EXTRA_ERROR = "gms.location.geofence_error";
    public static final String EXTRA_TRIGGERING_IDS = "gms.location.triggering_ids";

    private final int errorCode;
    private final int transition;
    private final List<Geofence> triggering;

    private GeofencingEvent(int errorCode, int transition, List<Geofence> triggering) {
        this.errorCode = errorCode;
        this.transition = transition;
        this.triggering = triggering;
    }

    public static GeofencingEvent fromIntent(Intent intent) {
        if (intent == null) return null;
        int error = intent.getIntExtra(EXTRA_ERROR, -1);
        int transition = intent.getIntExtra(EXTRA_TRANSITION, -1);
        List<Geofence> fences = new ArrayList<>();
        String[] ids = intent.getStringArrayExtra(EXTRA_TRIGGERING_IDS);
        if (ids != null) {
            // Fences are looked up by ID among those registered through LocationServices.c, so an
            // ID never added or already removed is dropped; Play services carries the fences in
            // the intent itself.
            List<Geofence> known = LocationServices.c.getRegisteredGeofences();
            for (String id : ids) {
                for (Geofence fence : known) {
                    if (fence.f().equals(id)) fences.add(fence);
                }
            }
        }
        return new GeofencingEvent(error, transition, fences);
    }

    /** hasError */
    public boolean a() {
        return errorCode != -1;
    }

    /** getErrorCode */
    public int b() {
        return errorCode;
    }

    /** getGeofenceTransition */
    public int c() {
        return transition;
    }

    /** getTriggeringGeofences */
    public List<Geofence> d() {
        return triggering;
    }
}
