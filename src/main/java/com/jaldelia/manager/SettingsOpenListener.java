/*
 * Confirm-button listener of the dialog PermissionManager shows when no rationale message is
 * requested; a click opens the app settings screen for the stored activity.
 */
package com.jaldelia.manager;

import android.app.Activity;
import android.content.DialogInterface;

import com.jaldelia.activity.DialogUtils;

class SettingsOpenListener implements DialogInterface.OnClickListener {
    final PermissionManager manager;
    final Activity activity;

    SettingsOpenListener(PermissionManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DialogUtils.openAppSettings(activity);
    }
}
