/*
 * Runs when deleting the group image is confirmed. The fragment's highResPath is cleared, and the
 * cleared value, parsed as a Uri, is passed to ImageLoader with the placeholder drawable for the
 * group image view.
 */
package com.jaldelia.fragment.group;

import android.content.DialogInterface;
import android.net.Uri;

import com.jaldelia.R;
import com.jaldelia.core.ImageLoader;

class DeleteImageConfirmListener implements DialogInterface.OnClickListener {
    final DeleteImageClickListener clickListener;

    DeleteImageConfirmListener(DeleteImageClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.clickListener.fragment.highResPath = "";
        ImageLoader.load(this.clickListener.fragment.getContext(), Uri.parse(this.clickListener.fragment.highResPath), R.drawable.create_private_group_placeholder, this.clickListener.fragment.groupImageView);
    }
}
