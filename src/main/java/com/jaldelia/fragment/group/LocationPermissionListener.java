/*
 * Waits for the location permission that NearbyGroupsFragment.requestLocation asks for. On a grant
 * with request code 3 it posts a retry of that request with the same callback. Denials are
 * ignored.
 */
package com.jaldelia.fragment.group;

import android.os.Handler;

import com.jaldelia.core.Callback;
import com.jaldelia.manager.PermissionManager;

class LocationPermissionListener implements PermissionManager.PermissionCallback {
    final Callback callback;
    final NearbyGroupsFragment owner;

    LocationPermissionListener(NearbyGroupsFragment fragment, Callback callback) {
        this.owner = fragment;
        this.callback = callback;
    }

    @Override
    public void onPermissionGranted(int i) {
        if (i == 3) {
            // The retry is posted to a Handler rather than run inline, so requestLocation runs
            // again after the current grant dispatch has returned.
            new Handler().post(new PermissionRetryRunnable(this));
        }
    }

    @Override
    public void onPermissionDenied(int i) {
    }
}
