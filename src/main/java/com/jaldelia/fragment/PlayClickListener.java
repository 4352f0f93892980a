/*
 * Starts video playback on tap, hiding the play button and thumbnail and showing the VideoView;
 * CompletionListener undoes these changes when playback ends.
 */
package com.jaldelia.fragment;

import android.view.View;

class PlayClickListener implements View.OnClickListener {
    final CaptionFragment fragment;

    PlayClickListener(CaptionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.playImageView.setVisibility(View.INVISIBLE);
        fragment.thumbnailImageView.setVisibility(View.INVISIBLE);
        fragment.videoView.setVisibility(View.VISIBLE);

        fragment.videoView.start();
    }
}
