package com.jaldelia.adapter;

import android.view.View;

import com.jaldelia.data.user.User;

/**
 * The row's chat button: opens the chat with the contact captured when the listener was created.
 */
class ContactDetailClickListener implements View.OnClickListener {
    final ParticipantsAdapter chatScreen;
    final User contact;

    @Override
    public void onClick(View v) {
        chatScreen.openChat(contact);
    }

    ContactDetailClickListener(ParticipantsAdapter chatScreen, User contact) {
        this.chatScreen = chatScreen;
        this.contact = contact;
    }
}
