package com.jaldelia.adapter;

import android.view.View;

import com.jaldelia.data.user.User;

/**
 * Opens the chat with the contact captured when this listener was created, through
 * ParticipantsAdapter.accessOpenChat.
 */
class ContactActionClickListener implements View.OnClickListener {
    final ParticipantsAdapter chatScreen;
    final User contact;

    @Override
    public void onClick(View v) {
        // The adapter and contact come from construction time, not from the clicked view.
        ParticipantsAdapter.accessOpenChat(chatScreen, contact);
    }

    ContactActionClickListener(ParticipantsAdapter chatScreen, User contact) {
        this.chatScreen = chatScreen;
        this.contact = contact;
    }
}
