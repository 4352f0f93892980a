package com.jaldelia.adapter;

import android.view.View;

import com.jaldelia.data.user.User;

/**
 * Starts a call invite for the contact captured when the listener was created.
 */
class ContactDetailClickListener implements View.OnClickListener {
    final ParticipantsAdapter chatScreen;
    final User contact;

    @Override
    public void onClick(View v) {
        ParticipantsAdapter.accessInviteToCall(chatScreen, contact);
    }

    ContactDetailClickListener(ParticipantsAdapter chatScreen, User contact) {
        this.chatScreen = chatScreen;
        this.contact = contact;
    }
}
