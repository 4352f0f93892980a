/*
 * Toggles pause on the shared AudioPlayer when the play/pause button is tapped, but only while the
 * player holds this view's message, and then redraws the buttons.
 */
package com.jaldelia.view;

import android.view.View;

import com.jaldelia.manager.AudioPlayer;

class AudioPauseClickListener implements View.OnClickListener {
    final AudioPlayerView audioPlayerView;

    AudioPauseClickListener(AudioPlayerView audioPlayerView) {
        this.audioPlayerView = audioPlayerView;
    }

    @Override
    public void onClick(View view) {
        AudioPlayer audioPlayer = AudioPlayer.getInstance();
        if (audioPlayer.getMessage() == audioPlayerView.message) {
            audioPlayer.togglePause();
            audioPlayerView.updatePlayPauseButtons();
        }
    }
}
