// Stand-in for Play services' GeofencingRequest (Builder.a() = build).
package com.google.android.gms.location;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GeofencingRequest {
    private final List<Geofence> geofences;

    GeofencingRequest(List<Geofence> geofences) {
        // Holds no initial trigger, unlike Play services, whose requests default to firing on
        // enter and dwell.
        this.geofences = Collections.unmodifiableList(new ArrayList<>(geofences));
    }

    public List<Geofence> getGeofences() {
        return geofences;
    }

    public static final class Builder {
        private final List<Geofence> geofences = new ArrayList<>();

        public Builder addGeofences(List<Geofence> fences) {
            if (fences != null) geofences.addAll(fences);
            return this;
        }

        /** build */
        public GeofencingRequest a() {
            if (geofences.isEmpty()) throw new IllegalArgumentException("No geofence has been added to this request.");
            return new GeofencingRequest(geofences);
        }
    }
}
