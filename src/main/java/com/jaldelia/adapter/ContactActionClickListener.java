package com.jaldelia.adapter;

import android.view.View;

import com.jaldelia.data.user.User;

/**
 * The row's cancel button: cancels the request to the contact captured when this listener was
 * created (FriendManager.deleteFriend through ParticipantsAdapter.deleteFriend).
 */
class ContactActionClickListener implements View.OnClickListener {
    final ParticipantsAdapter adapter;
    final User contact;

    @Override
    public void onClick(View v) {
        // The adapter and contact come from construction time, not from the clicked view.
        adapter.deleteFriend(contact);
    }

    ContactActionClickListener(ParticipantsAdapter adapter, User contact) {
        this.adapter = adapter;
        this.contact = contact;
    }
}
