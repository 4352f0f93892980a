/*
 * Refresh button handler for NearbyGroupsFragment. It runs refreshGroups, which reloads the first
 * page near the stored location or requests a new fix.
 */
package com.jaldelia.fragment.group;

import android.view.View;

class NearbyRefreshClickListener implements View.OnClickListener {
    final NearbyGroupsFragment owner;

    NearbyRefreshClickListener(NearbyGroupsFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View view) {
        this.owner.refreshGroups();
    }
}
