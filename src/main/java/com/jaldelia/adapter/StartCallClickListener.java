/*
 * Click handler for a participant row's call button, holding a ParticipantsAdapter and a list
 * position. The position is fixed when the listener is created, so a rebound row needs a new
 * listener.
 */
package com.jaldelia.adapter;

import android.view.View;

/**
 * Passes the position captured at construction to startCall.
 */
class StartCallClickListener implements View.OnClickListener {
    final ParticipantsAdapter adapter;
    final int position;

    @Override
    public void onClick(View v) {
        this.adapter.startCall(this.position);
    }

    StartCallClickListener(ParticipantsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
