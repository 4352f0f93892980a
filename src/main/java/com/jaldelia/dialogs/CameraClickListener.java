/*
 * Starts a camera app that writes its photo to a file chosen by SelectImageDialog, and keeps that
 * file's Uri on the dialog so onActivityResult can read it under request code 0.
 */
package com.jaldelia.dialogs;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.jaldelia.manager.Analytics;

class CameraClickListener implements View.OnClickListener {
    final SelectImageDialog fragment;

    CameraClickListener(SelectImageDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Any exception while building the Uri or starting the camera, such as having no camera
        // app, only shows a toast and is logged.
        try {
            Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            fragment.photoUri = fragment.getPhotoUri(1);
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, fragment.photoUri);
            fragment.startActivityForResult(captureIntent, 0);
        } catch (Exception e) {
            Toast.makeText(fragment.getActivity(), "Unable to open the camera", Toast.LENGTH_SHORT).show();
            Analytics.getInstance().logException(e);
        }

    }
}
