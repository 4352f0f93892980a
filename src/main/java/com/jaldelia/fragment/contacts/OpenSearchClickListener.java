/*
 * Opens a new notifications screen from any BaseFragment's activity; FriendRequestsFragment
 * attaches it to its notification badge view.
 */
package com.jaldelia.fragment.contacts;

import android.view.View;

import com.jaldelia.fragment.BaseFragment;
import com.jaldelia.fragment.notifications.NotificationsFragment;

class OpenSearchClickListener implements View.OnClickListener {
    final BaseFragment owner;

    OpenSearchClickListener(BaseFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.getMainActivity().showFragment(new NotificationsFragment(), true);
    }
}
