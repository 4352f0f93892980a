/*
 * Once the storage and camera request made by ImagePickClickListener is granted under code 6, this
 * posts ImagePickRunnable on a new Handler to open the picker. Other codes and any denial do
 * nothing.
 */
package com.jaldelia.fragment.group;

import android.os.Handler;

import com.jaldelia.manager.PermissionManager;

class ImagePermissionListener implements PermissionManager.PermissionCallback {
    final ImagePickClickListener listener;

    ImagePermissionListener(ImagePickClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        if (requestCode != 6) {
            return;
        }
        new Handler().post(new ImagePickRunnable(this));
    }

    @Override
    public void onPermissionDenied(int requestCode) {
    }
}
