/*
 * Completes a friend deletion for ParticipantsAdapter. The contact leaves pendingUsers and the
 * list redraws. Only then is the contact reported through FriendManager.notifyFriendChanged as
 * FriendDeleted.
 */
package com.jaldelia.adapter;

import com.jaldelia.data.user.User;
import com.jaldelia.data.user.UserEventType;
import com.jaldelia.manager.FriendManager;

/**
 * Drops the contact from pendingUsers and redraws the list.
 */
class DeleteFriendRunnable implements Runnable {
    final ParticipantsAdapter adapter;
    final User contact;

    @Override
    public void run() {
        adapter.pendingUsers.remove(contact);
        adapter.notifyDataSetChanged();
        FriendManager.getInstance().notifyFriendChanged(contact, UserEventType.FriendDeleted);
    }

    DeleteFriendRunnable(ParticipantsAdapter adapter, User contact) {
        this.adapter = adapter;
        this.contact = contact;
    }
}
