/*
 * Handles the copy item of the popup that a long press on a post opens. The pressed view's text
 * goes to the system clipboard, and a short toast confirms it.
 */
package com.jaldelia.view;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

class GroupPostCopyMenuListener implements PopupMenu.OnMenuItemClickListener {

    final GroupPostLongClickListener longClickListener;
    final View targetView;

    GroupPostCopyMenuListener(GroupPostLongClickListener longClickListener, View v) {
        this.longClickListener = longClickListener;
        targetView = v;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // The target view must be a TextView. In GroupPostRowView only the description view gets
        // this long-press menu.
        String copy = ((TextView) targetView).getText().toString();
        if (copy != null) {
            ClipboardManager clipboard = (ClipboardManager) longClickListener.postRow.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(copy);
            Toast.makeText(longClickListener.postRow.getContext(), "Copied to clipboard", Toast.LENGTH_SHORT).show();
        }

        // Returns true for any item, marking the click as handled; the item itself is not checked.
        return true;
    }
}
