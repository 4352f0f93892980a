/*
 * For ChatFragment, a grant of request code 6 posts a ChatRefreshTask built on this listener to
 * the current thread's looper; denials do nothing.
 */
package com.jaldelia.fragment.chat;

import android.os.Handler;

import com.jaldelia.manager.PermissionManager;

class CallPermissionListener implements PermissionManager.PermissionCallback {
    final ChatFragment chat;

    CallPermissionListener(ChatFragment chat) {
        this.chat = chat;
    }

    @Override
    public void onPermissionGranted(int what) {
        if (what == 6) {
            new Handler().post(new ChatRefreshTask(this));
        }
    }

    @Override
    public void onPermissionDenied(int what) {
    }
}
