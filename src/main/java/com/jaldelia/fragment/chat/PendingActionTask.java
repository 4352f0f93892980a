/*
 * Runs after a granted permission. It shows a toast if the user left the conversation; otherwise,
 * unless the sender is blocked, it opens the video recorder.
 */
package com.jaldelia.fragment.chat;

import android.widget.Toast;

class PendingActionTask implements Runnable {
    final PendingActionListener parent;

    PendingActionTask(PendingActionListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        if (!parent.chat.isUserInConversation()) {
            Toast.makeText(parent.chat.getActivity(), "You left this conversation", Toast.LENGTH_SHORT).show();
        }
        else if (!parent.chat.isSenderBlocked()) {
            parent.chat.openVideoRecorder();
        }
    }
}
