/*
 * Keeps the row position from AllCallsAdapter.startCall. When code 6 is granted, it posts a
 * CallPermissionRetryRunnable to retry that call. Other codes and every denial are ignored, so no
 * call is placed.
 */
package com.jaldelia.adapter;

import android.os.Handler;

import com.jaldelia.manager.PermissionManager;

class CallPermissionResultListener implements PermissionManager.PermissionCallback {
    final AllCallsAdapter adapter;
    final int position;

    @Override
    public void onPermissionGranted(int requestCode) {
        // 6 is the camera and microphone request issued by startCall
        if (requestCode == 6) {
            new Handler().post(new CallPermissionRetryRunnable(this));
        }
    }

    @Override
    public void onPermissionDenied(int requestCode) {
    }

    CallPermissionResultListener(AllCallsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
