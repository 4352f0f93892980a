/*
 * Selects the last message in the adapter; with an empty adapter, the index passed is -1.
 */
package com.jaldelia.fragment.chat;

class ScrollToLastDelayedTask implements Runnable {
    final ChatFragment chat;

    ScrollToLastDelayedTask(ChatFragment chat) {
        this.chat = chat;
    }

    @Override
    public void run() {
        chat.messagesList.setSelection(chat.messagesAdapter.getCount() - 1);
    }
}
