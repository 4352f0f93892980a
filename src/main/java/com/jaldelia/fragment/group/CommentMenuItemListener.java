/*
 * Acts on the comment menu. Delete asks for confirmation and hands the reply to
 * DeleteCommentConfirmListener. Edit opens EditPostFragment on the parent group of the fragment's
 * post, with the reply as its data.
 */
package com.jaldelia.fragment.group;

import android.view.MenuItem;
import android.widget.AdapterView;
import android.widget.PopupMenu;

import com.jaldelia.R;
import com.jaldelia.activity.DialogUtils;
import com.jaldelia.data.group.Reply;

class CommentMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    final CommentLongClickListener longClickListener;
    final Reply reply;
    final int position;
    final AdapterView parent;

    CommentMenuItemListener(CommentLongClickListener longClickListener, Reply reply, AdapterView parent, int position) {
        this.longClickListener = longClickListener;
        this.reply = reply;
        this.parent = parent;
        this.position = position;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.deletePostButton:
                DialogUtils.showConfirmDialog(longClickListener.fragment.getContext(), "Are you sure you want to delete the post?", new DeleteCommentConfirmListener(this));
                break;
            case R.id.editPostButton:
                EditPostFragment editFragment = new EditPostFragment();
                editFragment.onChange(longClickListener.fragment.refresh().getParentGroup());
                // The reply is read again from the adapter at the saved position rather than taken
                // from the reply field captured at the long press.
                editFragment.setReply((Reply) parent.getAdapter().getItem(position));
                longClickListener.fragment.getMainActivity().showFragment(editFragment, true);
                break;
        }
        // Both branches return false, so the click is not reported as handled.
        return false;
    }
}
