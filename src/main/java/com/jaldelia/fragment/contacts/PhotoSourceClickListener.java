/*
 * Handles avatar taps outside edit mode by showing the session user's current avatar in a preview
 * dialog. A newly picked but unsaved photo is not shown, and a failure to show the dialog is
 * printed and ignored.
 */
package com.jaldelia.fragment.contacts;

import android.view.View;

import com.jaldelia.data.user.User;
import com.jaldelia.dialogs.ImageDialog;
import com.jaldelia.manager.SessionManager;

class PhotoSourceClickListener implements View.OnClickListener {
    final EditProfileFragment owner;
    PhotoSourceClickListener(EditProfileFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        User user = SessionManager.getInstance().getCurrentUser();

        ImageDialog previewDialog = new ImageDialog();
        previewDialog.setImageUri(user.getProfile().getAvatar().getUri());
        try {
            previewDialog.show(owner.getFragmentManager(), "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
