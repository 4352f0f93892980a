package com.jaldelia.fragment.chat;

/**
 * Deferred step of ChatStateListener that starts the call.
 */
class ChatRefreshTask implements Runnable {
    final ChatStateListener listener;

    ChatRefreshTask(ChatStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.chat.startCall();
    }
}
