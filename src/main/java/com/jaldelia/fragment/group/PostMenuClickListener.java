/*
 * Opens the post's menu from the top-bar button, which GroupPostFragment adds only for the author
 * or an admin. PostMenuItemListener handles the choice.
 */
package com.jaldelia.fragment.group;

import android.view.View;
import android.widget.PopupMenu;

import com.jaldelia.R;
import com.jaldelia.data.user.User;

class PostMenuClickListener implements View.OnClickListener {
    final GroupPostFragment fragment;
    final User user;

    PostMenuClickListener(GroupPostFragment fragment, User user) {
        this.fragment = fragment;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        PopupMenu popupMenu = new PopupMenu(fragment.getContext(), v);
        popupMenu.getMenuInflater().inflate(R.menu.group_post_comment_menu, popupMenu.getMenu());
        // An admin who did not write the post keeps the delete item but loses edit.
        if (fragment.refresh().getAuthor() != user && user.isAdmin()) {
            popupMenu.getMenu().findItem(R.id.editPostButton).setVisible(false);
        }
        popupMenu.setOnMenuItemClickListener(new PostMenuItemListener(this));
        popupMenu.show();
    }
}
