/*
 * Handles the delete action in the group image picker. The picker is dismissed, then a
 * confirmation dialog is shown, and its positive action runs DeleteImageConfirmListener, which
 * reaches the fragment through this listener's fragment field.
 */
package com.jaldelia.fragment.group;

import android.view.View;

import com.jaldelia.activity.DialogUtils;
import com.jaldelia.dialogs.SelectImageDialog;

class DeleteImageClickListener implements View.OnClickListener {
    final CreatePrivateGroupFragment fragment;
    final SelectImageDialog imagePicker;

    DeleteImageClickListener(CreatePrivateGroupFragment fragment, SelectImageDialog selectImageDialog) {
        this.fragment = fragment;
        this.imagePicker = selectImageDialog;
    }

    @Override
    public void onClick(View v) {
        this.imagePicker.dismiss();
        DialogUtils.showConfirmDialog(this.fragment.getContext(), "Are you sure to delete group image", new DeleteImageConfirmListener(this));
    }
}
