/*
 * Receives location fixes for SendLocationFragment. The first fix stored as lastLocation also
 * unregisters this listener. Every fix triggers refreshPlaces.
 */
package com.jaldelia.fragment.location;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationProvider;
import android.os.Bundle;

import com.jaldelia.manager.PermissionManager;

class LocationUpdateListener implements LocationListener
{
    final SendLocationFragment fragment;

    LocationUpdateListener(SendLocationFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onLocationChanged(Location location)
    {
        if (PermissionManager.hasPermission(this.fragment.getMainActivity(), "android.permission.ACCESS_FINE_LOCATION")) {
            // A fix is kept only while lastLocation is still null. Later fixes leave it unchanged
            // but still trigger a refresh.
            if (this.fragment.lastLocation == null) {
                this.fragment.lastLocation = location;
                // Removes only this listener. The fragment's separate gps listener is not affected
                // here.
                this.fragment.locationManager.removeUpdates(this);
            }
        }
        // Runs even without the permission. refreshPlaces itself does nothing unless the fragment
        // is visible.
        this.fragment.refreshPlaces();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle bundle)
    {
        // A provider coming back triggers a full refresh, which
        // registers both listeners again.
        switch (status) {
            case LocationProvider.AVAILABLE:
                this.fragment.refresh();
                break;
        }
    }

    @Override
    public void onProviderEnabled(String provider)
    {
    }

    @Override
    public void onProviderDisabled(String provider)
    {
    }
}
