/*
 * Turns user drags on an audio seek bar into seeks on the shared AudioPlayer, but only for the
 * message shown by the owning AudioPlayerView.
 */
package com.jaldelia.view;

import android.widget.SeekBar;

import com.jaldelia.manager.AudioPlayer;

class AudioSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final AudioPlayerView audioPlayerView;

    AudioSeekBarListener(AudioPlayerView audioPlayerView) {
        this.audioPlayerView = audioPlayerView;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress set from code is ignored, so moving the bar during playback does not feed back
        // into a seek.
        if (fromUser) {
            AudioPlayer audioPlayer = AudioPlayer.getInstance();
            if (audioPlayer.getMessage() == audioPlayerView.message) {
                audioPlayer.seekTo(progress);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
