/*
 * OK action of AlbumImagesFragment's rationale Snackbar: requesting through the fragment with code
 * 123 routes the answer to that fragment's onRequestPermissionsResult, which reloads the images on
 * a grant.
 */
package com.jaldelia.fragment.gallery;

import android.Manifest;
import android.support.v4.app.ActivityCompat;
import android.view.View;

class RequestPermissionClickListener implements View.OnClickListener {
    final AlbumImagesFragment fragment;

    RequestPermissionClickListener(AlbumImagesFragment fragment) {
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
