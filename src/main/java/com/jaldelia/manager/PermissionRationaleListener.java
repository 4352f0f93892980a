/*
 * Positive-button listener of the rationale dialog: it opens a second dialog naming the
 * permissions through describePermissions, whose confirm button opens app settings through
 * RationaleConfirmListener.
 */
package com.jaldelia.manager;

import android.app.Activity;
import android.content.DialogInterface;

import com.jaldelia.activity.DialogUtils;
import com.jaldelia.core.PreferenceHelper;

class PermissionRationaleListener implements DialogInterface.OnClickListener {
    final PermissionManager manager;
    /**
     * Package-private so RationaleConfirmListener can reach the activity through this object.
     */
    final Activity activity;
    final String[] permissions;
    final int requestCode;

    PermissionRationaleListener(PermissionManager manager, Activity activity, String[] permissions, int requestCode) {
        this.manager = manager;
        this.activity = activity;
        this.permissions = permissions;
        this.requestCode = requestCode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        //Yes. Show add permission dialog
        DialogUtils.showConfirmDialog(activity, "JaldeLia needs access to your " + manager
                        .describePermissions(permissions) + ".Do you want to add them?",
                new RationaleConfirmListener(this), null);

        // For request code 3 the is_permission_asked preference is set as soon as the second
        // dialog appears, not when the user confirms it.
        if (requestCode == 3) {
            PreferenceHelper.getInstance().putBoolean(activity, "is_permission_asked", true);
        }
    }
}
