/*
 * Handles the permission result for a history-row call. When code 6 is granted, it posts a
 * StartCallRunnable that places an audio-only call to the stored caller. Other codes and denials
 * do nothing.
 */
package com.jaldelia.fragment.call;

import android.os.Handler;

import com.jaldelia.data.user.User;
import com.jaldelia.manager.PermissionManager;

class PermissionResultListener implements PermissionManager.PermissionCallback {
    final HistoryItemCallerListener parent;
    final User caller;

    PermissionResultListener(HistoryItemCallerListener parent, User caller) {
        this.parent = parent;
        this.caller = caller;
    }


    @Override
    public void onPermissionGranted(int requestCode) {
        if (requestCode == 6) {
            // new Handler() uses the looper of the thread delivering the callback. The call is
            // started on a later turn of that looper, not inside the callback.
            Handler handler = new Handler();
            StartCallRunnable runnable = new StartCallRunnable(this);

            handler.post(runnable);
        }
    }

    @Override
    public void onPermissionDenied(int requestCode) {

    }

}
