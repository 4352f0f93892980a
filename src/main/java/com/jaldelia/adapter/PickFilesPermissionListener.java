/*
 * Reacts to a permission result for the avatar picker. A grant for request code 6 schedules a
 * PickFilesRunnable on a Handler, and a denial does nothing.
 */
package com.jaldelia.adapter;

import android.os.Handler;

import com.jaldelia.manager.PermissionManager;

class PickFilesPermissionListener implements PermissionManager.PermissionCallback
{
    final PickFilesClickListener owner;

    PickFilesPermissionListener(PickFilesClickListener owner)
    {
        this.owner = owner;
    }

    @Override
    public void onPermissionGranted(int permissionType)
    {
        if (permissionType == 6)
        {
            // The no-argument Handler binds to the current thread's Looper. Posting defers the
            // dialog to a later pass of that loop instead of showing it inside the permission
            // callback.
            Handler handler = new Handler();
            handler.post(new PickFilesRunnable(this));
        }
    }

    @Override
    public void onPermissionDenied(int permissionType)
    {
    }
}
