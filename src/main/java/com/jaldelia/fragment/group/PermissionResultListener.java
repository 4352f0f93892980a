/*
 * Permission callback for the create-group screen. A grant for request code 6 posts
 * PermissionRefreshRunnable on a new Handler so picking the image is retried; other codes and any
 * denial are ignored.
 */
package com.jaldelia.fragment.group;

import android.os.Handler;

import com.jaldelia.manager.PermissionManager;

class PermissionResultListener implements PermissionManager.PermissionCallback {
    final CreatePrivateGroupFragment fragment;

    PermissionResultListener(CreatePrivateGroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        if (requestCode == 6) {
            new Handler().post(new PermissionRefreshRunnable(this));
        }
    }

    @Override
    public void onPermissionDenied(int requestCode) {
    }
}
