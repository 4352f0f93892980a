package com.jaldelia.adapter;

import android.view.View;

/**
 * Passes the position captured at construction to startCall.
 */
class RecentPositionClickListener implements View.OnClickListener {
    final ParticipantsAdapter chatScreen;
    final int position;

    @Override
    public void onClick(View v) {
        this.chatScreen.startCall(this.position);
    }

    RecentPositionClickListener(ParticipantsAdapter chatScreen, int position) {
        this.chatScreen = chatScreen;
        this.position = position;
    }
}
