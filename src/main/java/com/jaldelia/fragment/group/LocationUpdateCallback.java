/*
 * Used by the swipe-refresh path of NearbyGroupsFragment. It stores the received fix as the
 * fragment's last location, then loads the first page (offset 0) of groups near it.
 */
package com.jaldelia.fragment.group;

import android.location.Location;

import com.jaldelia.core.Callback;

class LocationUpdateCallback implements Callback<Location> {
    final NearbyGroupsFragment owner;

    LocationUpdateCallback(NearbyGroupsFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onResult(Location location) {
        this.owner.lastLocation = location;
        NearbyGroupsFragment.access$2600(this.owner, 0, this.owner.lastLocation);
    }
}
