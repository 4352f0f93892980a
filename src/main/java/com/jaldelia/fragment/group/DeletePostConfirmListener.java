/*
 * Deletes the fragment's post after the user confirms. It shows the progress dialog that
 * PostMenuItemListener created, and DeletePostResultListener dismisses it later.
 */
package com.jaldelia.fragment.group;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.jaldelia.data.group.GroupRepository;

class DeletePostConfirmListener implements DialogInterface.OnClickListener {
    final PostMenuItemListener menuItemListener;
    final ProgressDialog dialog;

    DeletePostConfirmListener(PostMenuItemListener menuItemListener, ProgressDialog dialog) {
        this.menuItemListener = menuItemListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialog.setTitle("Deleting");
        dialog.setMessage("Please wait");
        // The dialog is shown before deletePost is called, so it is already up when the request
        // starts.
        dialog.show();
        GroupRepository.getInstance().deletePost(menuItemListener.clickListener.fragment.refresh(), null, new DeletePostResultListener(this));
    }
}
