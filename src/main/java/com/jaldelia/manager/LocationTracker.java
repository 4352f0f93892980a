package com.jaldelia.manager;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import com.jaldelia.JaldeLiaApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Follows the device location through the platform LocationManager (GPS and network providers)
 * while started, and hands each fix to its listeners on the main thread. getInstance() is the
 * app's tracker; a screen may make its own for a one-off fix.
 */
public class LocationTracker implements LocationListener {
    private static final String TAG = "LocationTracker";
    private static final long MIN_TIME_MS = 10000;
    private static final float MIN_DISTANCE_M = 10;

    public interface LocationUpdateListener {
        void onLocationUpdate(Location location);
    }

    private static final LocationTracker INSTANCE = new LocationTracker();

    private final List<LocationUpdateListener> listeners = new ArrayList<>();
    private LocationManager locationManager;
    private boolean started;

    public static LocationTracker getInstance() {
        return INSTANCE;
    }

    public LocationTracker() {
    }

    private static LocationManager getManager(Context context) {
        if (context == null) {
            context = JaldeLiaApplication.getInstance();
        }
        return context == null ? null : (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /** Starts location updates from every enabled provider; needs the location permission. */
    public void start(Context context) {
        if (started) {
            return;
        }
        locationManager = getManager(context);
        if (locationManager == null) {
            return;
        }
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                if (locationManager.isProviderEnabled(provider)) {
                    locationManager.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M, this, Looper.getMainLooper());
                    started = true;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                Log.w(TAG, "no updates from " + provider, e);
            }
        }
    }

    public void stop() {
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
        started = false;
    }

    public void addListener(LocationUpdateListener listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeListener(LocationUpdateListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public boolean isGpsEnabled(Context context) {
        LocationManager manager = getManager(context);
        try {
            return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /**
     * The newest last known fix of all enabled providers (the more accurate one when two are
     * equally new); null when there is none or no permission.
     */
    public Location getBestLastLocation() {
        LocationManager manager = locationManager != null ? locationManager : getManager(null);
        if (manager == null) {
            return null;
        }
        Location best = null;
        for (String provider : manager.getProviders(true)) {
            Location location;
            try {
                location = manager.getLastKnownLocation(provider);
            } catch (SecurityException | IllegalArgumentException e) {
                continue;
            }
            if (location == null) {
                continue;
            }
            if (best == null || location.getTime() > best.getTime()
                    || (location.getTime() == best.getTime() && location.getAccuracy() < best.getAccuracy())) {
                best = location;
            }
        }
        return best;
    }

    @Override
    public void onLocationChanged(Location location) {
        List<LocationUpdateListener> copy;
        synchronized (listeners) {
            copy = new ArrayList<>(listeners);
        }
        for (LocationUpdateListener listener : copy) {
            listener.onLocationUpdate(location);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
