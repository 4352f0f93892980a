package com.jaldelia.fragment.contacts;

import android.os.Handler;

import com.jaldelia.manager.PermissionManager;

class PermissionResultCallback implements PermissionManager.PermissionCallback {
    final AvatarClickListener owner;

    PermissionResultCallback(AvatarClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        if (requestCode == 6) {
            // One grant per pick: removed so a later code-6 grant (a call) does not open the picker.
            PermissionManager.getInstance().removeListener(this);
            // new Handler() binds to the calling thread's looper, so the dialog opens on a later
            // pass. Denial only removes the listener.
            Handler handler = new Handler();
            handler.post(new PhotoDialogRunnable(this));
        }
    }

    @Override
    public void onPermissionDenied(int requestCode) {
        if (requestCode == 6) {
            PermissionManager.getInstance().removeListener(this);
        }
    }
}
