/*
 * Posted to the message list, it refreshes the view before selecting the computed position, so the
 * selection applies to the updated list.
 */
package com.jaldelia.fragment.chat;

class ScrollSelectTask implements Runnable {
    final ScrollAdjustTask parent;
    final int position;

    ScrollSelectTask(ScrollAdjustTask parent, int position) {
        this.parent = parent;
        this.position = position;
    }

    @Override
    public void run() {
        parent.chat.onViewReady();
        parent.chat.messagesList.setSelection(position);
    }
}
