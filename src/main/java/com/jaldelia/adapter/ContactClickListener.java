package com.jaldelia.adapter;

import android.view.View;

import com.jaldelia.data.user.User;

/**
 * The row's confirm button: accepts the request of the contact captured at construction
 * (FriendManager.addFriend through ParticipantsAdapter.addFriend).
 */
class ContactClickListener implements View.OnClickListener {
    final ParticipantsAdapter chatScreen;
    final User contact;

    @Override
    public void onClick(View v) {
        // The clicked view is ignored.
        chatScreen.addFriend(contact);
    }

    ContactClickListener(ParticipantsAdapter chatScreen, User contact) {
        this.chatScreen = chatScreen;
        this.contact = contact;
    }
}
