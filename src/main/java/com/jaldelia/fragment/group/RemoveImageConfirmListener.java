/*
 * On confirmation, drops both image files from CreatePostFragment and resets its views to the
 * no-image state. hasContent and SendPostClickListener then treat the post as having no image.
 */
package com.jaldelia.fragment.group;

import android.content.DialogInterface;
import android.view.View;

class RemoveImageConfirmListener implements DialogInterface.OnClickListener {
    final RemoveImageClickListener parent;

    RemoveImageConfirmListener(RemoveImageClickListener removeImageClickListener) {
        parent = removeImageClickListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        parent.parent.highResFile = null;
        parent.parent.lowResFile = null;
        parent.parent.chosenImageView.setVisibility(View.GONE);
        parent.parent.addImageView.setVisibility(View.VISIBLE);
        parent.parent.tapToChangeView.setVisibility(View.GONE);
    }
}
