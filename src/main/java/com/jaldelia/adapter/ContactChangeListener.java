package com.jaldelia.adapter;

import com.jaldelia.data.user.User;
import com.jaldelia.manager.FriendManager;

/**
 * Any friend change refreshes the whole list, and the contact passed in is ignored.
 */
class ContactChangeListener implements FriendManager.FriendCallback {
    final ParticipantsAdapter chatScreen;

    @Override
    public void onResult(User contact) {
        this.chatScreen.notifyDataSetChanged();
    }

    ContactChangeListener(ParticipantsAdapter chatScreen) {
        this.chatScreen = chatScreen;
    }
}
