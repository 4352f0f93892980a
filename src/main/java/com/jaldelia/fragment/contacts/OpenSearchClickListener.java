package com.jaldelia.fragment.contacts;

import android.view.View;

import com.jaldelia.fragment.notifications.NotificationsFragment;

class OpenSearchClickListener implements View.OnClickListener {
    final FriendRequestsFragment owner;

    OpenSearchClickListener(FriendRequestsFragment owner) {
        this.owner = owner;
    }

    /**
     * The badge tap always opens a new NotificationsFragment, whatever the request count.
     */
    @Override
    public void onClick(View v) {
        owner.getMainActivity().showFragment(new NotificationsFragment(), true);
    }
}
