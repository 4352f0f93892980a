package com.jaldelia.fragment.chat;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Plays the page's video in the device's video player, from the local file when there is one,
 * otherwise from its URL.
 */
class PlayVideoClickListener implements View.OnClickListener {
    final ChatVideoFragment fragment;

    PlayVideoClickListener(ChatVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Uri uri = fragment.getMessage().getMediaUrls().getUri();
        if (uri != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "video/*");
            fragment.startActivity(intent);
        }
    }
}
