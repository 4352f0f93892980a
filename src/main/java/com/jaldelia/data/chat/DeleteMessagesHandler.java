/*
 * Reacts to a delete request's response. On success it removes each given chat from the
 * repository's conversations by id and then runs onDone. On failure nothing is removed and onDone
 * does not run.
 */
package com.jaldelia.data.chat;

import com.jaldelia.network.HttpResponse;
import com.jaldelia.network.ResponseCallback;

class DeleteMessagesHandler implements ResponseCallback {

    final ChatManager chatRepo;
    final java.util.List chats;
    final Runnable onDone;

    DeleteMessagesHandler(ChatManager repository, java.util.List chats, Runnable onDone) {
        this.chatRepo = repository;
        this.chats = chats;
        this.onDone = onDone;
    }

    @Override
    public void onResponse(HttpResponse response) {
        if (response.isSuccess()) {
            // The list is raw, so each element is cast to Chat. A non-Chat element would throw
            // ClassCastException partway through the removals.
            for (Object chat : chats) {
                chatRepo.conversations.remove(((Chat) chat).getId());
            }

            if (onDone != null) {
                onDone.run();
            }
        }
    }
}
