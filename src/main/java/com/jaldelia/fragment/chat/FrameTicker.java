/*
 * Animates the typing indicator: each run redraws it, moves typingFrame through 0, 1, 2 and back
 * to 0, and reposts itself on typingImage 500 ms later until the fragment is detached.
 */
package com.jaldelia.fragment.chat;

class FrameTicker implements Runnable {
    final ChatFragment chat;

    FrameTicker(ChatFragment chatFragment) {
        this.chat = chatFragment;
    }

    @Override
    public void run() {
        if (this.chat.isAdded()) {
            this.chat.updateTypingIndicator();
            this.chat.typingFrame++;
            if (this.chat.typingFrame > 2) {
                this.chat.typingFrame = 0;
            }
            this.chat.typingImage.postDelayed(this, 500);
        }
    }
}
