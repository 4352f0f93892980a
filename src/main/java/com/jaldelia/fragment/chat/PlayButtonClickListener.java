/*
 * A click passes the owning AudioFragment's activity and its message, both read at click time
 * rather than at construction, to the shared AudioPlayer instance.
 */
package com.jaldelia.fragment.chat;

import android.view.View;

import com.jaldelia.manager.AudioPlayer;

/**
 * Plays the page's audio message in the app's player.
 */
class PlayButtonClickListener implements View.OnClickListener {
    final AudioFragment fragment;

    PlayButtonClickListener(AudioFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AudioPlayer.getInstance().play(fragment.getActivity(), fragment.getMessage());
    }
}
