/*
 * Selects the last adapter item; an empty adapter gives the index -1.
 */
package com.jaldelia.fragment.chat;

class ScrollToLastTask implements Runnable {
    final ChatFragment chat;

    ScrollToLastTask(ChatFragment chat) {
        this.chat = chat;
    }

    @Override
    public void run() {
        chat.messagesList.setSelection(chat.messagesAdapter.getCount() - 1);
    }
}
