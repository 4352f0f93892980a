package com.jaldelia.adapter;

import android.view.View;

import com.jaldelia.data.user.User;

/**
 * The row's add-friend button: sends a friend request to the captured contact, the same as
 * ContactClickListener.
 */
class ContactRemoveClickListener implements View.OnClickListener {
    final ParticipantsAdapter chatScreen;
    final User contact;

    @Override
    public void onClick(View v) {
        chatScreen.addFriend(contact);
    }

    ContactRemoveClickListener(ParticipantsAdapter chatScreen, User contact) {
        this.chatScreen = chatScreen;
        this.contact = contact;
    }
}
