/*
 * OK action of MediaFolderFragment's rationale Snackbar: it requests READ_EXTERNAL_STORAGE with
 * code 123, equal to that fragment's permissionRequestCode, so a grant makes it run loadFolders
 * again.
 */
package com.jaldelia.fragment.gallery;

import android.Manifest;
import android.support.v4.app.ActivityCompat;
import android.view.View;

class MediaFolderPermissionClickListener implements View.OnClickListener {
    final MediaFolderFragment fragment;

    MediaFolderPermissionClickListener(MediaFolderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Request the permission.
        fragment.requestPermissions(new
                        String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                123);

    }
}
