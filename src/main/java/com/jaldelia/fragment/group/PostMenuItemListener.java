/*
 * Acts on the post menu. Delete asks for confirmation before DeletePostConfirmListener deletes the
 * post, and edit opens EditPostFragment on the post.
 */
package com.jaldelia.fragment.group;

import android.app.ProgressDialog;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.jaldelia.R;
import com.jaldelia.activity.DialogUtils;

class PostMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    final PostMenuClickListener clickListener;

    PostMenuItemListener(PostMenuClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.deletePostButton:
                // The progress dialog is created now, but DeletePostConfirmListener shows it only
                // if the user confirms.
                ProgressDialog dialog = new ProgressDialog(clickListener.fragment.getContext());
                DialogUtils.showConfirmDialog(clickListener.fragment.getContext(), "Are you sure you want to delete the post?", new DeletePostConfirmListener(this, dialog));
                break;
            case R.id.editPostButton:
                EditPostFragment editFragment = new EditPostFragment();
                // Edit opens EditPostFragment on the post's parent group, with this post as
                // its data.
                editFragment.onChange(clickListener.fragment.refresh().getParentGroup());
                editFragment.setPost(clickListener.fragment.refresh());
                clickListener.fragment.getMainActivity().showFragment(editFragment, true);
                break;
        }
        // Both branches return false, so the click is not reported as handled.
        return false;
    }
}
