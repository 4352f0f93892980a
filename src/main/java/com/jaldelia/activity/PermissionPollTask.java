/*
 * Waits until contact permission has either been asked about or granted, checking every 500 ms on
 * the activity handler, then has the session manager request contact access.
 */
package com.jaldelia.activity;

import android.Manifest;

import com.jaldelia.core.PreferenceHelper;
import com.jaldelia.manager.PermissionManager;
import com.jaldelia.manager.SessionManager;

class PermissionPollTask implements Runnable {
    final MainActivity activity;

    PermissionPollTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Polling continues only while the asked flag is false and READ_CONTACTS is still not
        // granted.
        if (!PreferenceHelper.getInstance().getBoolean(activity, "is_permission_asked") && !PermissionManager.hasPermission(activity, Manifest.permission.READ_CONTACTS)) {
            activity.handler.postDelayed(this, 500L);
            return;
        }
        SessionManager.getInstance().requestContactsPermission(activity);
    }
}
