// Stand-in for Play services' Geofence (obfuscated names as the app calls them: f() =
// getRequestId; Builder a(int) = setTransitionTypes, b(int) = setNotificationResponsiveness,
// c(int) = setLoiteringDelay, a() = build).
package com.google.android.gms.location;

public class Geofence {
    public static final long NEVER_EXPIRE = -1L;

    private final String requestId;
    final double latitude, longitude;
    final float radius;
    final long expirationDuration;
    final int transitionTypes, responsiveness, loiteringDelay;

    Geofence(Builder b) {
        requestId = b.requestId;
        latitude = b.latitude;
        longitude = b.longitude;
        radius = b.radius;
        expirationDuration = b.expirationDuration;
        transitionTypes = b.transitionTypes;
        responsiveness = b.responsiveness;
        loiteringDelay = b.loiteringDelay;
    }

    /** getRequestId */
    public String f() {
        return requestId;
    }

    @Override
    public String toString() {
        return "Geofence[" + requestId + " " + latitude + "," + longitude + " r=" + radius + " t=" + transitionTypes + "]";
    }

    public static final class Builder {
        String requestId;
        double latitude, longitude;
        float radius;
        long expirationDuration = NEVER_EXPIRE;
        int transitionTypes, responsiveness, loiteringDelay = -1;
        private boolean regionSet;

        public Builder setRequestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        /**
         * Unlike Play services, which rejects an out-of-range latitude or longitude or a radius
         * not above zero, this stub keeps any values.
         */
        public Builder setCircularRegion(double latitude, double longitude, float radius) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.radius = radius;
            this.regionSet = true;
            return this;
        }

        public Builder setExpirationDuration(long durationMillis) {
            // Stores the duration itself, where Play services turns a non-negative one into an
            // expiry time counted from now.
            this.expirationDuration = durationMillis < 0 ? NEVER_EXPIRE : durationMillis;
            return this;
        }

        /** setTransitionTypes */
        public Builder a(int transitionTypes) {
            this.transitionTypes = transitionTypes;
            return this;
        }

        /** setNotificationResponsiveness */
        public Builder b(int millis) {
            this.responsiveness = millis;
            return this;
        }

        /** setLoiteringDelay */
        public Builder c(int millis) {
            this.loiteringDelay = millis;
            return this;
        }

        /** build */
        public Geofence a() {
            if (requestId == null) throw new IllegalArgumentException("Request ID not set.");
            if (transitionTypes == 0) throw new IllegalArgumentException("Transitions types not set.");
            if (!regionSet) throw new IllegalArgumentException("Geofence region not set.");
            if ((transitionTypes & 4) != 0 && loiteringDelay < 0) {
                throw new IllegalArgumentException("Non-negative loitering delay needs to be set when transition types include GEOFENCE_TRANSITION_DWELLING.");
            }
            return new Geofence(this);
        }
    }
}
