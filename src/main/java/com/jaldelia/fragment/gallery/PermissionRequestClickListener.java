package com.jaldelia.fragment.gallery;

import android.support.v4.app.ActivityCompat;
import android.view.View;

/**
 * Snackbar action that asks for storage read permission again.
 */
class PermissionRequestClickListener implements View.OnClickListener {
    final MediaFolderSelectionFragment fragment;

    PermissionRequestClickListener(MediaFolderSelectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        String[] permissions = {android.Manifest.permission.READ_EXTERNAL_STORAGE};
        // The request goes through the fragment, so the result with code 123 reaches the
        // fragment's onRequestPermissionsResult, which reloads the folders.
        fragment.requestPermissions(permissions, 123);
    }
}
