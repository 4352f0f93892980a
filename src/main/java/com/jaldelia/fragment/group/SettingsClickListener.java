/*
 * Opens the device location settings through the main activity when the settings button on
 * NearbyGroupsFragment's empty layout is tapped. That layout shows while GPS is off.
 */
package com.jaldelia.fragment.group;

import android.view.View;

import com.jaldelia.activity.DialogUtils;

class SettingsClickListener implements View.OnClickListener {
    final NearbyGroupsFragment owner;

    SettingsClickListener(NearbyGroupsFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View view) {
        DialogUtils.openLocationSettings(this.owner.getMainActivity());
    }
}
