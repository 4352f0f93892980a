/*
 * Negative-button listener of the rationale dialog; it tells every callback registered on
 * PermissionManager that the stored request code was denied.
 */
package com.jaldelia.manager;

import android.content.DialogInterface;

class PermissionDeniedListener implements DialogInterface.OnClickListener {
    final PermissionManager manager;
    final int requestCode;

    PermissionDeniedListener(PermissionManager manager, int requestCode) {
        this.manager = manager;
        this.requestCode = requestCode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Callbacks get only the request code, so they must tell requests apart by it.
        for (PermissionManager.PermissionCallback listener : manager.listeners) {
            listener.onPermissionDenied(requestCode);
        }
    }
}
