/*
 * Deletes the chosen comment once the user confirms the dialog. The reply goes as the second
 * argument, with no post and no callback, so nothing here reacts to the outcome.
 */
package com.jaldelia.fragment.group;

import android.content.DialogInterface;

import com.jaldelia.data.group.GroupRepository;

class DeleteCommentConfirmListener implements DialogInterface.OnClickListener {
    final CommentMenuItemListener commentMenuItemListener;

    DeleteCommentConfirmListener(CommentMenuItemListener commentMenuItemListener) {
        this.commentMenuItemListener = commentMenuItemListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        GroupRepository.getInstance().deletePost(null, commentMenuItemListener.reply, null);
    }
}
