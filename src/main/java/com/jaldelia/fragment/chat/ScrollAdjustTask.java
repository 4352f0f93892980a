/*
 * Keeps the reading position after older messages load. The target index is the list count minus
 * the gap between the two positions; for example, 80 items with positions 50 and 20 give 50.
 */
package com.jaldelia.fragment.chat;

import android.view.View;

class ScrollAdjustTask implements Runnable {
    final ChatFragment chat;
    final int oldPosition;
    final int newPosition;

    ScrollAdjustTask(ChatFragment chat, int oldPosition, int newPosition) {
        this.chat = chat;
        this.oldPosition = oldPosition;
        this.newPosition = newPosition;
    }

    @Override
    public void run() {
        int scrollPosition = chat.messagesList.getCount() - (oldPosition - newPosition);
        // When the fragment is detached, nothing is posted and the top progress bar stays visible.
        if (chat.isAdded()) {
            chat.messagesList.post(new ScrollSelectTask(this, scrollPosition));
            chat.topProgress.setVisibility(View.GONE);
        }
    }
}
