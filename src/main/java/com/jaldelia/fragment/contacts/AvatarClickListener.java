/*
 * Handles taps on the avatar while the profile is being edited: it opens a multi-pick image dialog
 * when storage-read and camera permissions are both held. Otherwise it asks for both and leaves
 * opening the dialog to a permission callback.
 */
package com.jaldelia.fragment.contacts;

import android.view.View;

import com.jaldelia.dialogs.SelectImageDialog;
import com.jaldelia.manager.PermissionManager;

class AvatarClickListener implements View.OnClickListener {
    final EditProfileFragment owner;

    AvatarClickListener(EditProfileFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (PermissionManager.hasPermission(owner.getMainActivity(), android.Manifest.permission.READ_EXTERNAL_STORAGE) && PermissionManager.hasPermission(owner.getMainActivity(), android.Manifest.permission.CAMERA)) {
            owner.photoDialog = new SelectImageDialog();
            owner.photoDialog.setPickMultiple(true);
            owner.photoDialog.show(owner.getFragmentManager(), "");
        } else {
            // Request code 6 must match the code PermissionResultCallback checks, or a grant never
            // opens the picker.
            PermissionManager.getInstance().requestPermissions(owner.getMainActivity(), new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA}, 6, false, null);
            PermissionManager.getInstance().addListener(new PermissionResultCallback(this));
        }
    }
}
