/*
 * Scroll listener for the message list that loads older messages once scrolling stops with the
 * first item at the top; per-frame scroll events are ignored.
 */
package com.jaldelia.fragment.chat;

import android.widget.AbsListView;

class ChatScrollListener implements AbsListView.OnScrollListener {
    final ChatFragment chat;

    ChatScrollListener(ChatFragment chat) {
        this.chat = chat;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Checking only the idle state keeps loadOlderMessages from firing again and again during
        // a fling.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (chat.messagesList.getFirstVisiblePosition() == 0) {
                chat.loadOlderMessages();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Do nothing...
    }
}
