/*
 * Completion runnable that ChatClickListener hands to CallManager.loadCallMembers; running it
 * pushes EmptyCallFragment from the listener's fragment.
 */
package com.jaldelia.fragment.call;

class ChatStartRunnable implements Runnable {
    final ChatClickListener chatListener;

    ChatStartRunnable(ChatClickListener listener) {
        this.chatListener = listener;
    }

    @Override
    public void run() {
        chatListener.callFragment.pushFragment(new EmptyCallFragment(), true);
    }
}
