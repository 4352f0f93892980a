package com.jaldelia.adapter;

import android.view.View;

import com.jaldelia.data.user.User;

/**
 * The row's chat button: opens the chat with the contact captured when the listener was created.
 */
class OpenChatClickListener implements View.OnClickListener {
    final ParticipantsAdapter adapter;
    final User contact;

    @Override
    public void onClick(View v) {
        adapter.openChat(contact);
    }

    OpenChatClickListener(ParticipantsAdapter adapter, User contact) {
        this.adapter = adapter;
        this.contact = contact;
    }
}
