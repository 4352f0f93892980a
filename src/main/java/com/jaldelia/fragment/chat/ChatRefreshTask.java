package com.jaldelia.fragment.chat;

/**
 * Deferred step of CallPermissionListener that starts the call.
 */
class ChatRefreshTask implements Runnable {
    final CallPermissionListener listener;

    ChatRefreshTask(CallPermissionListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.chat.startCall();
    }
}
