/*
 * The self-profile avatar view uses this listener. The dialog is attached to the fragment's
 * FragmentManager with an empty tag.
 */
package com.jaldelia.fragment.contacts;

import android.view.View;

import com.jaldelia.data.user.User;
import com.jaldelia.dialogs.ImageDialog;
import com.jaldelia.manager.SessionManager;

/**
 * Opens an ImageDialog preloaded with the current avatar URI, read from the session at tap
 * time.
 */
class QrCodeClickListener implements View.OnClickListener {

    final SelfProfileFragment fragment;

    QrCodeClickListener(SelfProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Needs a current user with a profile and avatar; a null anywhere in that chain throws
        // outside the try block, before the dialog is built.
        User currentUser = SessionManager.getInstance().getCurrentUser();

        ImageDialog iPDialog = new ImageDialog();
        iPDialog.setImageUri(currentUser.getProfile().getAvatar().getUri());
        try {
            // Any exception from showing the dialog is printed and swallowed, so the tap then
            // leaves the screen as it was.
            iPDialog.show(fragment.getFragmentManager(), "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
