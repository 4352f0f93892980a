/*
 * Permission callback tied to one adapter position. When request code 6 is granted, it posts a
 * DelayedRefreshRunnable through a Handler on the calling thread's Looper, and that runnable calls
 * startCall for the position. A denial does nothing.
 */
package com.jaldelia.adapter;

import android.os.Handler;

import com.jaldelia.manager.PermissionManager;

class UploadStateListener implements PermissionManager.PermissionCallback {
    final UserListAdapter adapter;
    final int position;

    UploadStateListener(UserListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        // only request code 6 triggers the refresh
        if(requestCode == 6)
            new Handler().post(new DelayedRefreshRunnable(this));
    }

    @Override
    public void onPermissionDenied(int requestCode) {

    }
}
