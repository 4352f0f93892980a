/*
 * OK action of AlbumVideosFragment's rationale Snackbar: it requests READ_EXTERNAL_STORAGE through
 * the fragment with code 123, so the answer reaches that fragment's onRequestPermissionsResult,
 * which handles only 123.
 */
package com.jaldelia.fragment.gallery;

import android.Manifest;
import android.support.v4.app.ActivityCompat;
import android.view.View;

class AlbumVideosPermissionClickListener implements View.OnClickListener {
    final AlbumVideosFragment fragment;

    AlbumVideosPermissionClickListener(AlbumVideosFragment fragment) {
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
