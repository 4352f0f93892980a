/*
 * Runs NearbyGroupsFragment.requestLocation again with the fragment and callback saved in a
 * LocationPermissionListener, once the permission has been granted.
 */
package com.jaldelia.fragment.group;

class PermissionRetryRunnable implements Runnable {
    final LocationPermissionListener listener;

    PermissionRetryRunnable(LocationPermissionListener permissionListener) {
        this.listener = permissionListener;
    }

    @Override
    public void run() {
        NearbyGroupsFragment.access$2700(this.listener.owner, this.listener.callback);
    }
}
