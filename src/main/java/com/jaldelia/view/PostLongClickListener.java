/*
 * On a long press, shows a popup anchored to the pressed view and built from the copy menu.
 * Clicking its item copies that view's text.
 */
package com.jaldelia.view;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.PopupMenu;

import com.jaldelia.R;

class PostLongClickListener implements View.OnLongClickListener {
    final PostView postView;

    PostLongClickListener(PostView postView) {
        this.postView = postView;
    }

    @Override
    public boolean onLongClick(final View view) {
        PopupMenu popup = new PopupMenu(postView.getContext(), view);
        Menu menu = popup.getMenu();
        MenuInflater inflater = popup.getMenuInflater();

        inflater.inflate(R.menu.copy_menu, menu);
        popup.setOnMenuItemClickListener(new CopyMenuItemClickListener(this, view));
        popup.show();

        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
