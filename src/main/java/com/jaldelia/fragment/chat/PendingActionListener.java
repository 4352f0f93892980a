/*
 * Permission callback that, when request code 6 is granted, posts a PendingActionTask to the
 * current thread's looper; denials are ignored.
 */
package com.jaldelia.fragment.chat;

import android.os.Handler;

import com.jaldelia.manager.PermissionManager;

class PendingActionListener implements PermissionManager.PermissionCallback {
    final ChatFragment chat;

    PendingActionListener(ChatFragment chat) {
        this.chat = chat;
    }

    @Override
    public void onPermissionGranted(int what) {
        if (what == 6) {
            new Handler().post(new PendingActionTask(this));
        }
    }

    @Override
    public void onPermissionDenied(int what) {
    }
}
