/*
 * Moves the message list to the last adapter item; an empty adapter gives the index -1.
 */
package com.jaldelia.fragment.chat;

class ScrollToLastPendingTask implements Runnable {
    final ChatFragment chat;

    ScrollToLastPendingTask(ChatFragment chat) {
        this.chat = chat;
    }

    @Override
    public void run() {
        chat.messagesList.setSelection(chat.messagesAdapter.getCount() - 1);
    }
}
