/*
 * Stores the image paths and captions it receives on the chat fragment, replacing the previous
 * lists; nothing else is updated.
 */
package com.jaldelia.fragment.chat;

import com.jaldelia.callback.ListsCallback;

import java.util.List;

class MembersCallback implements ListsCallback {
    final ChatFragment chat;

    MembersCallback(ChatFragment chat) {
        this.chat = chat;
    }

    @Override
    public void onResults(List<String> imagePaths, List<String> imageCaptions) {
        chat.imagePaths = imagePaths;
        chat.imageCaptions = imageCaptions;
    }
}
