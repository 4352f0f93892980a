/*
 * Stores the received path as the fragment's mediaTitle, which SendImageCallback then uses in
 * place of the file's own path.
 */
package com.jaldelia.fragment.chat;

import com.jaldelia.callback.StringCallback;

class PendingPathListener implements StringCallback {
    final ChatFragment chat;

    PendingPathListener(ChatFragment chat) {
        this.chat = chat;
    }

    @Override
    public void accept(String path) {
        chat.mediaTitle = path;
    }
}
