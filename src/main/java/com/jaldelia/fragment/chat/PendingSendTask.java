package com.jaldelia.fragment.chat;

import android.text.TextUtils;

class PendingSendTask implements Runnable {
    final ChatFragment chat;

    PendingSendTask(ChatFragment chatFragment) {
        this.chat = chatFragment;
    }

    @Override
    public void run() {
        // The media path wins over the other path; each is cleared after use so a rerun adds
        // nothing twice.
        if (!TextUtils.isEmpty(this.chat.getMediaPath())) {
            this.chat.addMediaFromPath(this.chat.getMediaPath());
            this.chat.setMediaPath("");
        } else if (!TextUtils.isEmpty(this.chat.refresh())) {
            this.chat.addVideoFromPath(this.chat.refresh());
            this.chat.onStringChanged("");
        }
    }
}
