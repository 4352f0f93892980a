package com.jaldelia.adapter;

import android.view.View;

import com.jaldelia.data.user.User;

/**
 * Decline of a friend request: hides both action buttons of the bound row, then deletes the
 * captured contact (as UserListAdapter's delete button does).
 */
class ActionHideClickListener implements View.OnClickListener {
    final ParticipantsAdapter adapter;
    final ParticipantsAdapter.ParticipantViewHolder holder;
    final User contact;

    @Override
    public void onClick(View v) {
        // INVISIBLE keeps the buttons' layout space, so the row does not change size.
        holder.startCallButton.setVisibility(View.INVISIBLE);
        holder.startChatButton.setVisibility(View.INVISIBLE);
        adapter.deleteFriend(contact);
    }

    ActionHideClickListener(ParticipantsAdapter adapter, ParticipantsAdapter.ParticipantViewHolder holder, User contact) {
        this.adapter = adapter;
        this.holder = holder;
        this.contact = contact;
    }
}
