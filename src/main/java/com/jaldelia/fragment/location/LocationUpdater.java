/*
 * Takes the first location fix that arrives while fine-location permission is held. It stores the
 * fix on the fragment, centres the map, unregisters both this listener and the fragment's
 * networkListener so no further fixes arrive, and refreshes places.
 */
package com.jaldelia.fragment.location;

import android.Manifest;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationProvider;
import android.os.Bundle;

import com.jaldelia.manager.PermissionManager;

class LocationUpdater implements LocationListener {
    final SendLocationFragment fragment;

    LocationUpdater(SendLocationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Without the permission the fix is dropped and updates stay registered, so a later fix is
        // tried again.
        if (PermissionManager.hasPermission(fragment.getMainActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
            fragment.lastLocation = location;
            fragment.centerMapOnLocation();
            fragment.locationManager.removeUpdates(this);
            fragment.locationManager.removeUpdates(fragment.networkListener);
            fragment.refreshPlaces();
        }
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {
        // A provider becoming available triggers the fragment's refresh.
        if (LocationProvider.AVAILABLE == i) {
            fragment.refresh();
        }
    }

    @Override
    public void onProviderEnabled(String s) {
    }

    @Override
    public void onProviderDisabled(String s) {
    }
}
