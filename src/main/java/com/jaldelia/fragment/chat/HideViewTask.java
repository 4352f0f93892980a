/*
 * Hides ChatFragment's centre progress view; GONE also removes it from the layout.
 */
package com.jaldelia.fragment.chat;

import android.view.View;

class HideViewTask implements Runnable {
    final ChatFragment chat;

    HideViewTask(ChatFragment chatFragment) {
        this.chat = chatFragment;
    }

    @Override
    public void run() {
        this.chat.centerProgress.setVisibility(View.GONE);
    }
}
