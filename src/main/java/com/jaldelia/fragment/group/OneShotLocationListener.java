/*
 * Passes a location update from a LocationTracker on to a callback, then unregisters itself and
 * stops the tracker so no further fixes come through it. requestLocation attaches it only when no
 * last location is cached.
 */
package com.jaldelia.fragment.group;

import android.location.Location;

import com.jaldelia.core.Callback;
import com.jaldelia.manager.LocationTracker;

class OneShotLocationListener implements LocationTracker.LocationUpdateListener {
    final Callback callback;
    final LocationTracker locator;
    final NearbyGroupsFragment owner;

    OneShotLocationListener(NearbyGroupsFragment fragment, Callback callback, LocationTracker locationTracker) {
        this.owner = fragment;
        this.callback = callback;
        this.locator = locationTracker;
    }

    @Override
    public void onLocationUpdate(Location location) {
        this.callback.onResult(location);
        this.locator.removeListener(this);
        this.locator.stop();
    }
}
