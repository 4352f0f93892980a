/*
 * Dialog button handler that opens the system location source settings screen; the result returns
 * to the fragment's onActivityResult with request code 0.
 */
package com.jaldelia.fragment.location;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class LocationSettingsListener implements DialogInterface.OnClickListener {
    final SendLocationFragment fragment;

    LocationSettingsListener(SendLocationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 0);
    }
}
