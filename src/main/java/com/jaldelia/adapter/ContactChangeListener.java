/*
 * Redraws the whole ParticipantsAdapter on every FriendCallback result, ignoring which contact is
 * passed in.
 */
package com.jaldelia.adapter;

import com.jaldelia.data.user.User;
import com.jaldelia.manager.FriendManager;

class ContactChangeListener implements FriendManager.FriendCallback {
    final ParticipantsAdapter adapter;

    @Override
    public void onResult(User contact) {
        this.adapter.notifyDataSetChanged();
    }

    ContactChangeListener(ParticipantsAdapter adapter) {
        this.adapter = adapter;
    }
}
