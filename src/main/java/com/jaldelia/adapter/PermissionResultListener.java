/*
 * Retries ParticipantsAdapter.startCall for the stored position after a permission request with
 * code 6 is granted, by posting a PermissionRetryRunnable on a new Handler. Other codes and every
 * denial do nothing.
 */
package com.jaldelia.adapter;

import android.os.Handler;

import com.jaldelia.manager.PermissionManager;

class PermissionResultListener implements PermissionManager.PermissionCallback {
    final ParticipantsAdapter adapter;
    final int position;

    @Override
    public void onPermissionGranted(int requestCode) {
        // 6 is the camera and microphone request issued before starting a call
        if (requestCode == 6) {
            new Handler().post(new PermissionRetryRunnable(this));
        }
    }

    @Override
    public void onPermissionDenied(int requestCode) {
    }

    PermissionResultListener(ParticipantsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
