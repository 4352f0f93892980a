/*
 * Waits for a permission result and, only for request code 6, posts a task that starts a call for
 * the stored row. Denials are ignored.
 */
package com.jaldelia.adapter;

import android.os.Handler;

import com.jaldelia.manager.PermissionManager.PermissionCallback;

class DelayedRefreshListener implements PermissionCallback {

    final ContactListAdapter adapter;
    final int position;

    DelayedRefreshListener(ContactListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        if (requestCode == 6) {

            // new Handler() binds to the calling thread's Looper and throws on a thread without
            // one; posting runs startCall on a later loop pass instead of inside this callback.
            Handler handler = new Handler();
            handler.post(new RefreshRunnable(this));
        }
    }

    @Override
    public void onPermissionDenied(int requestCode) {

    }
}
