/*
 * Handles the notifications popup menu: only the markAsRead item acts, marking all of the current
 * user's notifications read in ItemStore.
 */
package com.jaldelia.fragment.notifications;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.jaldelia.R;
import com.jaldelia.manager.ItemStore;
import com.jaldelia.manager.SessionManager;

class NotificationsMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    final NotificationsMenuClickListener menuListener;

    NotificationsMenuItemListener(NotificationsMenuClickListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int menuItem = item.getItemId();
        if (menuItem == R.id.markAsRead) {
            ItemStore.getInstance().markAllRead(SessionManager.getInstance().getCurrentUser());
        }

        // Returning false reports the click as not consumed, for every item including markAsRead.
        return false;
    }
}
