/*
 * Permission callback that, when request code 2 is granted, posts a GalleryOpenTask to the current
 * thread's looper; denials are ignored.
 */
package com.jaldelia.fragment.chat;

import android.os.Handler;

import com.jaldelia.manager.PermissionManager;

class GalleryOpenListener implements PermissionManager.PermissionCallback {
    final ChatFragment chat;

    GalleryOpenListener(ChatFragment chat) {
        this.chat = chat;
    }

    @Override
    public void onPermissionGranted(int what) {
        if(what==2) {
            new Handler().post(new GalleryOpenTask(this));
        }
    }

    @Override
    public void onPermissionDenied(int what) {
    }
}
