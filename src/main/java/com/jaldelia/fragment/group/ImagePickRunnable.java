/*
 * Opens the image picker in multi-select mode on the main activity of the EditGroupFragment. That
 * fragment is reached through ImagePermissionListener and its ImagePickClickListener once the
 * permissions are granted.
 */
package com.jaldelia.fragment.group;

import com.jaldelia.dialogs.SelectImageDialog;

class ImagePickRunnable implements Runnable {
    final ImagePermissionListener listener;

    ImagePickRunnable(ImagePermissionListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        SelectImageDialog selectImageDialog = new SelectImageDialog();
        selectImageDialog.setPickMultiple(true);
        selectImageDialog.show(this.listener.listener.fragment.getMainActivity().getSupportFragmentManager(), "");
    }
}
