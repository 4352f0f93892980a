/*
 * Permission callback that, when request code 3 is granted, posts a FragmentOpenTask to the
 * current thread's looper; other codes and denials do nothing.
 */
package com.jaldelia.fragment.chat;

import android.os.Handler;

import com.jaldelia.manager.PermissionManager;

class FragmentOpenListener implements PermissionManager.PermissionCallback {
    final ChatFragment chat;

    FragmentOpenListener(ChatFragment chat) {
        this.chat = chat;
    }

    @Override
    public void onPermissionGranted(int what) {
        if(what==3) {
            new Handler().post(new FragmentOpenTask(this));
        }
    }

    @Override
    public void onPermissionDenied(int what) {
    }
}
