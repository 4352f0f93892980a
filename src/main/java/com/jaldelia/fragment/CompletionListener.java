/*
 * When the video ends, shows the play button and thumbnail again and hides the VideoView,
 * reversing PlayClickListener so playback can be started again.
 */
package com.jaldelia.fragment;

import android.media.MediaPlayer;
import android.view.View;

class CompletionListener implements MediaPlayer.OnCompletionListener {
    final CaptionFragment fragment;

    CompletionListener(CaptionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        fragment.playImageView.setVisibility(View.VISIBLE);
        fragment.thumbnailImageView.setVisibility(View.VISIBLE);
        fragment.videoView.setVisibility(View.INVISIBLE);
    }
}
