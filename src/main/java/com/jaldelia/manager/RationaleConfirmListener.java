/*
 * Confirm-button listener of the second rationale dialog; it opens the app settings screen for the
 * activity held by the PermissionRationaleListener that created it.
 */
package com.jaldelia.manager;

import android.content.DialogInterface;

import com.jaldelia.activity.DialogUtils;

class RationaleConfirmListener implements DialogInterface.OnClickListener {
    final PermissionRationaleListener parent;

    RationaleConfirmListener(PermissionRationaleListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DialogUtils.openAppSettings(parent.activity);
    }
}
