/*
 * Permission callback that, when request code 2 is granted, posts an AttachmentTask to the current
 * thread's looper; denials are ignored.
 */
package com.jaldelia.fragment.chat;

import android.os.Handler;

import com.jaldelia.manager.PermissionManager;

class AttachmentListener implements PermissionManager.PermissionCallback {
    final ChatFragment chat;

    AttachmentListener(ChatFragment chat) {
        this.chat = chat;
    }

    @Override
    public void onPermissionGranted(int what) {
        if(what==2) {
            new Handler().post(new AttachmentTask(this));
        }
    }

    @Override
    public void onPermissionDenied(int what) {
    }
}
