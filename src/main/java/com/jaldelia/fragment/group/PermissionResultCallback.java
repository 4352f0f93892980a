/*
 * Reopens CreatePostFragment's image picker once permissions are granted for request code 6. Other
 * codes and denials do nothing.
 */
package com.jaldelia.fragment.group;

import android.os.Handler;

import com.jaldelia.manager.PermissionManager;

class PermissionResultCallback implements PermissionManager.PermissionCallback {
    final CreatePostFragment fragment;

    PermissionResultCallback(CreatePostFragment createPostFragment) {
        fragment = createPostFragment;
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        if (requestCode == 6) {
            // Posted rather than called directly, so the picker opens after the current callback
            // returns.
            new Handler().post(new RetryPermissionTask(this));
        }
    }

    @Override
    public void onPermissionDenied(int i) {
    }
}
