/*
 * Remove action inside SelectImageDialog on the compose screen. It closes the picker, then asks
 * for confirmation and lets RemoveImageConfirmListener clear the image.
 */
package com.jaldelia.fragment.group;

import android.view.View;

import com.jaldelia.activity.DialogUtils;
import com.jaldelia.dialogs.SelectImageDialog;

class RemoveImageClickListener implements View.OnClickListener {
    final CreatePostFragment parent;
    final SelectImageDialog dialog;

    RemoveImageClickListener(CreatePostFragment createPostFragment, SelectImageDialog selectImageDialog) {
        parent = createPostFragment;
        dialog = selectImageDialog;
    }

    @Override
    public void onClick(View view) {
        // The picker is dismissed first, so only the confirmation remains on screen.
        dialog.dismiss();
        DialogUtils.showConfirmDialog(parent.getContext(), " Do you want to remove image", new RemoveImageConfirmListener(this));
    }
}
