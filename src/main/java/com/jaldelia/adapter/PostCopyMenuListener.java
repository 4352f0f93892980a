/*
 * Copies the long-pressed view's text to the clipboard when any item of the copy popup is chosen,
 * then shows a short toast; the context comes from the comment adapter held by the parent
 * listener. The anchor must be a TextView, and the click is always reported handled.
 */
package com.jaldelia.adapter;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

class PostCopyMenuListener implements PopupMenu.OnMenuItemClickListener {
    final PostLongClickListener parentListener;
    final View anchor;

    PostCopyMenuListener(PostLongClickListener parentListener, View view) {
        this.parentListener = parentListener;
        anchor = view;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        String text = (((TextView) anchor).getText()).toString();

        if (text != null) {
            ClipboardManager clipboard = (ClipboardManager) parentListener.parent.getContext().
                    getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(text);

            Toast.makeText(parentListener.parent.getContext(), "Copied to clipboard", Toast.LENGTH_SHORT).show();
        }

        return true;
    }
}
