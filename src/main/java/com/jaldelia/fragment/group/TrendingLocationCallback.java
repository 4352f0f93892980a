/*
 * Used by refreshGroups. It records the received fix as the fragment's last location and loads the
 * first page (offset 0) of groups near it, which replaces the list.
 */
package com.jaldelia.fragment.group;

import android.location.Location;

import com.jaldelia.core.Callback;

class TrendingLocationCallback implements Callback<Location> {
    final NearbyGroupsFragment owner;

    TrendingLocationCallback(NearbyGroupsFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onResult(Location location) {
        this.owner.lastLocation = location;
        NearbyGroupsFragment.access$2600(this.owner, 0, location);
    }
}
