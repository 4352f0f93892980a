package com.jaldelia.adapter;

import android.view.View;

import com.jaldelia.data.user.User;

/**
 * Starts a group invite for the contact captured at construction.
 */
class ContactClickListener implements View.OnClickListener {
    final ParticipantsAdapter chatScreen;
    final User contact;

    @Override
    public void onClick(View v) {
        // The clicked view is ignored.
        ParticipantsAdapter.accessInviteToGroup(chatScreen, contact);
    }

    ContactClickListener(ParticipantsAdapter chatScreen, User contact) {
        this.chatScreen = chatScreen;
        this.contact = contact;
    }
}
