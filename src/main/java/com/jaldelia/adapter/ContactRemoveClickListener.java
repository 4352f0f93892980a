package com.jaldelia.adapter;

import android.view.View;

import com.jaldelia.data.user.User;

/**
 * Starts a group invite for the captured contact, the same as ContactClickListener.
 */
class ContactRemoveClickListener implements View.OnClickListener {
    final ParticipantsAdapter chatScreen;
    final User contact;

    @Override
    public void onClick(View v) {
        ParticipantsAdapter.accessInviteToGroup(chatScreen, contact);
    }

    ContactRemoveClickListener(ParticipantsAdapter chatScreen, User contact) {
        this.chatScreen = chatScreen;
        this.contact = contact;
    }
}
