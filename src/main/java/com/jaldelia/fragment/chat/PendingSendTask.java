/*
 * Sends one kind of pending media from ChatFragment, checked in priority order: a single media
 * path, then the forwarded image list, then a pending video. Each run handles only the first
 * source that is not empty. Each branch clears its source after handing it off, so running the
 * task again does not resend the same item.
 */
package com.jaldelia.fragment.chat;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;

class PendingSendTask implements Runnable {
    final ChatFragment chat;

    PendingSendTask(ChatFragment chatFragment) {
        this.chat = chatFragment;
    }

    @Override
    public void run() {
        if (!TextUtils.isEmpty(this.chat.getMediaPath())) {
            this.chat.addImageFromPath(this.chat.getMediaPath());
            this.chat.setMediaPath("");
        } else if (!this.chat.forwardedPaths.isEmpty()) {
            // Forwarded images go out together, in order, each with an empty caption.
            this.chat.imagePaths = new ArrayList<>(this.chat.forwardedPaths);
            this.chat.imageCaptions = new ArrayList<>(Collections.nCopies(this.chat.imagePaths.size(), ""));
            this.chat.forwardedPaths.clear();
            this.chat.sendPendingImages();
        } else if (!TextUtils.isEmpty(this.chat.getPendingVideoPath())) {
            this.chat.addVideoFromPath(this.chat.getPendingVideoPath());
            this.chat.setPendingVideoPath("");
        }
    }
}
