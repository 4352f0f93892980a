package com.jaldelia.fragment.group;

import android.view.View;

import com.jaldelia.dialogs.SelectImageDialog;
import com.jaldelia.manager.PermissionManager;

class ImagePickClickListener implements View.OnClickListener {
    final EditGroupFragment fragment;
    private PermissionManager.PermissionCallback permissionListener;

    ImagePickClickListener(EditGroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The picker opens with multiple selection only when both storage read and camera are
        // granted. Otherwise both are requested under code 6, and a new ImagePermissionListener
        // replaces the one added by an earlier click.
        if (PermissionManager.hasPermission(this.fragment.getMainActivity(), "android.permission.READ_EXTERNAL_STORAGE") && PermissionManager.hasPermission(this.fragment.getMainActivity(), "android.permission.CAMERA")) {
            SelectImageDialog selectImageDialog = new SelectImageDialog();
            selectImageDialog.setPickMultiple(true);
            selectImageDialog.show(this.fragment.getMainActivity().getSupportFragmentManager(), "");
            return;
        }
        PermissionManager.getInstance().requestPermissions(this.fragment.getMainActivity(), new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA"}, 6, false, null);
        // PermissionManager holds listeners weakly, so the current one is kept here and the
        // previous one is taken out.
        PermissionManager.getInstance().removeListener(permissionListener);
        permissionListener = new ImagePermissionListener(this);
        PermissionManager.getInstance().addListener(permissionListener);
    }
}
