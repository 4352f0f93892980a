/*
 * On a long press, shows the copy_menu popup anchored at the pressed view using the comment
 * adapter's context, with a PostCopyMenuListener copying that view's text; returning true consumes
 * the press.
 */
package com.jaldelia.adapter;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.PopupMenu;

import com.jaldelia.R;

class PostLongClickListener implements View.OnLongClickListener {
    final GroupPostCommentAdapter parent;

    PostLongClickListener(GroupPostCommentAdapter parent) {
        this.parent = parent;
    }

    @Override
    public boolean onLongClick(View view) {
        PopupMenu mapTypeMenu = new PopupMenu(parent.getContext(), view);
        Menu menu = mapTypeMenu.getMenu();
        MenuInflater changeMapTypeMenuInflater = mapTypeMenu.getMenuInflater();
        changeMapTypeMenuInflater.inflate(R.menu.copy_menu, menu);
        mapTypeMenu.setOnMenuItemClickListener(new PostCopyMenuListener(this, view));
        mapTypeMenu.show();
        return true;
    }
}
