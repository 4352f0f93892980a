/*
 * On a long press, shows a popup from the copy_menu resource anchored at the pressed view, wired
 * to a GroupPostCopyMenuListener that copies that view's text. Returning true consumes the long
 * press, so no ordinary click follows it.
 */
package com.jaldelia.adapter;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.PopupMenu;

import com.jaldelia.R;

class GroupPostLongClickListener implements View.OnLongClickListener {
    final GroupPostAdapter adapter;

    GroupPostLongClickListener(GroupPostAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View view) {
        PopupMenu mapTypeMenu = new PopupMenu(adapter.getContext(), view);
        Menu menu = mapTypeMenu.getMenu();
        MenuInflater changeMapTypeMenuInflater = mapTypeMenu.getMenuInflater();
        changeMapTypeMenuInflater.inflate(R.menu.copy_menu, menu);
        mapTypeMenu.setOnMenuItemClickListener(new GroupPostCopyMenuListener(this, view));
        mapTypeMenu.show();
        return true;
    }
}
