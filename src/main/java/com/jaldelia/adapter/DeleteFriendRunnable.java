package com.jaldelia.adapter;

import com.jaldelia.data.user.User;
import com.jaldelia.data.user.UserEventType;
import com.jaldelia.manager.FriendManager;

/**
 * Drops the contact from the selection and redraws the list.
 */
class DeleteFriendRunnable implements Runnable {
    final ParticipantsAdapter chatScreen;
    final User contact;

    @Override
    public void run() {
        chatScreen.selected.remove(contact);
        chatScreen.notifyDataSetChanged();
        // Listeners are told about FriendDeleted only after the list has been updated.
        FriendManager.getInstance().notifyFriendChanged(contact, UserEventType.FriendDeleted);
    }

    DeleteFriendRunnable(ParticipantsAdapter chatScreen, User contact) {
        this.chatScreen = chatScreen;
        this.contact = contact;
    }
}
