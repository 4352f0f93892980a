/*
 * Waits for the permission result of a recent-calls call attempt. A grant for request code 6 posts
 * a PlaceCallRetryTask carrying the stored row position, and a denial does nothing.
 */
package com.jaldelia.adapter;

import android.os.Handler;

import com.jaldelia.manager.PermissionManager;

class PlaceCallPermissionListener implements PermissionManager.PermissionCallback
{
    final RecentCallsAdapter owner;
    final int position;

    PlaceCallPermissionListener(RecentCallsAdapter owner, int position)
    {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onPermissionGranted(int permissionType)
    {
        // Only request code 6 schedules the retry, and the retry runs on a later pass of the
        // current thread's Looper.
        if (permissionType == 6)
        {
            Handler handler = new Handler();
            handler.post(new PlaceCallRetryTask(this));
        }
    }

    @Override
    public void onPermissionDenied(int permissionType)
    {

    }
}
