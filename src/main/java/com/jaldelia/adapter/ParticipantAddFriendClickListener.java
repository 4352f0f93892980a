package com.jaldelia.adapter;

import android.view.View;

import com.jaldelia.data.user.User;

/**
 * The row's add-friend button: sends a friend request to the captured contact, the same as
 * ContactClickListener.
 */
class ParticipantAddFriendClickListener implements View.OnClickListener {
    final ParticipantsAdapter adapter;
    final User contact;

    @Override
    public void onClick(View v) {
        adapter.addFriend(contact);
    }

    ParticipantAddFriendClickListener(ParticipantsAdapter adapter, User contact) {
        this.adapter = adapter;
        this.contact = contact;
    }
}
