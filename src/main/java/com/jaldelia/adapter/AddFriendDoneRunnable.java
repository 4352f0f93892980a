package com.jaldelia.adapter;

import com.jaldelia.data.user.User;

/**
 * Drops the contact from pendingUsers and redraws the list, with no friend notification.
 */
class AddFriendDoneRunnable implements Runnable {
    final ParticipantsAdapter adapter;
    final User contact;

    @Override
    public void run() {
        adapter.pendingUsers.remove(contact);
        adapter.notifyDataSetChanged();
    }

    AddFriendDoneRunnable(ParticipantsAdapter adapter, User contact) {
        this.adapter = adapter;
        this.contact = contact;
    }
}
