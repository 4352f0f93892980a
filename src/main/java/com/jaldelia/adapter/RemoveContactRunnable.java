package com.jaldelia.adapter;

import com.jaldelia.data.user.User;

/**
 * Drops the contact from the selection and redraws the list, with no friend notification.
 */
class RemoveContactRunnable implements Runnable {
    final ParticipantsAdapter chatScreen;
    final User contact;

    @Override
    public void run() {
        chatScreen.selected.remove(contact);
        chatScreen.notifyDataSetChanged();
    }

    RemoveContactRunnable(ParticipantsAdapter chatScreen, User contact) {
        this.chatScreen = chatScreen;
        this.contact = contact;
    }
}
