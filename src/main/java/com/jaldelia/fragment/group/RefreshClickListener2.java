package com.jaldelia.fragment.group;

import android.view.View;

class RefreshClickListener2 implements View.OnClickListener {
    final NearbyGroupsFragment owner;

    RefreshClickListener2(NearbyGroupsFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View view) {
        // Same path as refreshGroups, so a cached location is reused when one is present.
        this.owner.refreshGroups();
    }
}
