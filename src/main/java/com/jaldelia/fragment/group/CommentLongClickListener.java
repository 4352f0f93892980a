/*
 * Opens the comment menu on a long press in a post's comment list. Only the reply's author or an
 * admin gets the menu. An admin acting on someone else's reply loses the edit item, and
 * CommentMenuItemListener handles whatever is chosen.
 */
package com.jaldelia.fragment.group;

import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupMenu;

import com.jaldelia.R;
import com.jaldelia.adapter.GroupPostCommentAdapter;
import com.jaldelia.data.group.Reply;
import com.jaldelia.data.user.User;
import com.jaldelia.manager.SessionManager;

class CommentLongClickListener implements AdapterView.OnItemLongClickListener {
    final GroupPostFragment fragment;

    CommentLongClickListener(GroupPostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        GroupPostCommentAdapter adapter = (GroupPostCommentAdapter) parent.getAdapter();
        User currentUser = SessionManager.getInstance().getCurrentUser();
        Reply reply = adapter.getPost(position);
        // Items whose view type is 0 never get a menu.
        if (parent.getAdapter().getItemViewType(position) != 0) {
            // The author is compared by reference with the session's current user, not by id.
            if (adapter.getPost(position).getAuthor() == currentUser || currentUser.isAdmin()) {
                PopupMenu popupMenu = new PopupMenu(fragment.getContext(), view);
                Menu menu = popupMenu.getMenu();
                popupMenu.getMenuInflater().inflate(R.menu.group_post_comment_menu, menu);
                if (currentUser.isAdmin() && adapter.getPost(position).getAuthor() != currentUser) {
                    popupMenu.getMenu().findItem(R.id.editPostButton).setVisible(false);
                }
                popupMenu.setOnMenuItemClickListener(new CommentMenuItemListener(this, reply, parent, position));
                popupMenu.show();
            }
        }
        // Returning true consumes the long press on every item, even when no menu is shown.
        return true;
    }
}
