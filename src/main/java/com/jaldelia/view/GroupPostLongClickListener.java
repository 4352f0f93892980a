/*
 * Long-press handler that shows a popup with the copy_menu items, anchored on the pressed view. It
 * wires up GroupPostCopyMenuListener to copy that view's text.
 */
package com.jaldelia.view;

import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import com.jaldelia.R;

class GroupPostLongClickListener implements View.OnLongClickListener {

    final GroupPostRowView postRow;

    GroupPostLongClickListener(GroupPostRowView postRow) {
        this.postRow = postRow;
    }

    @Override
    public boolean onLongClick(View v) {
        PopupMenu popupMenu = new PopupMenu(postRow.getContext(), v);
        Menu menu = popupMenu.getMenu();
        popupMenu.getMenuInflater().inflate(R.menu.copy_menu, menu);

        popupMenu.setOnMenuItemClickListener(new GroupPostCopyMenuListener(this, v));

        popupMenu.show();


        // Returning true consumes the long press, so no ordinary click follows it.
        return true;

    }
}
