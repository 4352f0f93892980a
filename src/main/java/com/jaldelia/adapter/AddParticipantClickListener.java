/*
 * Sets ChatManager's open conversation id to null first, then asks the adapter to show its
 * add-members screen.
 */
package com.jaldelia.adapter;

import android.view.View;

import com.jaldelia.data.chat.ChatManager;

class AddParticipantClickListener implements View.OnClickListener {
    final ParticipantsAdapter adapter;

    @Override
    public void onClick(View v) {
        ChatManager.getInstance().setOpenConversationId(null);
        adapter.showAddMembers();
    }

    AddParticipantClickListener(ParticipantsAdapter adapter) {
        this.adapter = adapter;
    }
}
