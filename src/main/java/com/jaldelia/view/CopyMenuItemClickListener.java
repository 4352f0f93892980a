/*
 * Handles the copy entry of a post's long-press popup. It reads the pressed view's text, puts it
 * on the system clipboard and shows a short toast.
 */
package com.jaldelia.view;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

class CopyMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    final PostLongClickListener longClickListener;
    final View view;

    CopyMenuItemClickListener(PostLongClickListener longClickListener, View view) {
        this.longClickListener = longClickListener;
        this.view = view;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // The view passed in must be a TextView, or this cast throws.
        String text = ((TextView) view).getText().toString();
        if (text != null) {
            ClipboardManager clipboardManager = (ClipboardManager) longClickListener.postView.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            clipboardManager.setText(text);

            Toast.makeText(longClickListener.postView.getContext(), "Copied to clipboard", Toast.LENGTH_SHORT).show();
        }
        // Returning true marks the menu click as handled.
        return true;
    }
}
