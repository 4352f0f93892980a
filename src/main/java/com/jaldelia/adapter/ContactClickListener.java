package com.jaldelia.adapter;

import android.view.View;

import com.jaldelia.data.user.User;

/**
 * The row's confirm button: accepts the request of the contact captured at construction
 * (FriendManager.addFriend through ParticipantsAdapter.addFriend).
 */
class ContactClickListener implements View.OnClickListener {
    final ParticipantsAdapter adapter;
    final User contact;

    @Override
    public void onClick(View v) {
        // The clicked view is ignored.
        adapter.addFriend(contact);
    }

    ContactClickListener(ParticipantsAdapter adapter, User contact) {
        this.adapter = adapter;
        this.contact = contact;
    }
}
