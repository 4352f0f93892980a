/*
 * Click handler for the location-disabled dialog shown by GroupsLoadedCallback. It opens the
 * device location settings through the main activity of the fragment that owns that callback.
 */
package com.jaldelia.fragment.group;

import android.content.DialogInterface;

import com.jaldelia.activity.DialogUtils;

class LocationSettingsDialogListener implements DialogInterface.OnClickListener {
    final GroupsLoadedCallback owner;

    LocationSettingsDialogListener(GroupsLoadedCallback callback) {
        this.owner = callback;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        DialogUtils.openLocationSettings(this.owner.owner.getMainActivity());
    }
}
