/*
 * Opens the multi-pick image dialog on the edit-profile fragment, reached through the permission
 * callback and avatar listener that own it; any exception is printed and no picker appears.
 */
package com.jaldelia.fragment.contacts;

import com.jaldelia.dialogs.SelectImageDialog;

class PhotoDialogRunnable implements Runnable {
    final PermissionResultCallback owner;
    PhotoDialogRunnable(PermissionResultCallback owner) {
        this.owner = owner;
    }
    @Override
    public void run() {
        try {
            owner.owner.owner.photoDialog = new SelectImageDialog();
            owner.owner.owner.photoDialog.setPickMultiple(true);
            owner.owner.owner.photoDialog.show(owner.owner.owner.getFragmentManager(), "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
