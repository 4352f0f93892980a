/*
 * Opens the notifications popup menu, anchored on the tapped top-bar icon, and hands its item
 * clicks to NotificationsMenuItemListener.
 */
package com.jaldelia.fragment.notifications;

import android.view.MenuInflater;
import android.view.View;
import android.widget.PopupMenu;

import com.jaldelia.R;

class NotificationsMenuClickListener implements View.OnClickListener {
    final NotificationsFragment fragment;

    NotificationsMenuClickListener(NotificationsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        PopupMenu menu = new PopupMenu(fragment.getActivity(), v);
        MenuInflater menuInflater = menu.getMenuInflater();
        menuInflater.inflate(R.menu.notifications_menu, menu.getMenu());

        // The item listener receives this click listener, not the fragment.
        menu.setOnMenuItemClickListener(new NotificationsMenuItemListener(this));
        menu.show();
    }
}
