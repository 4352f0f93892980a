/*
 * Forwards upload progress for one message to the UI observers.
 */
package com.jaldelia.data.chat;

import com.jaldelia.data.chat.ChatManager.RefreshType;
import com.jaldelia.upload.MediaUploader;

class UploadProgressListener implements MediaUploader.CountListener {

    final ChatManager chatRepo;
    final ChatMessage message;
    final Chat chat;

    UploadProgressListener(ChatManager repository, ChatMessage message, Chat chat) {
        this.chatRepo = repository;
        this.message = message;
        this.chat = chat;
    }

    @Override
    public void onProgress(long loaded, long total, int percent) {
        // The percent is stored through setAttempts, and loaded and total are not used. Every
        // progress callback notifies both the message observers and the chat's observers with
        // Status.
        message.setAttempts(percent);
        chatRepo.notifyMessageObservers(message);
        chatRepo.notifyConversationObservers(chat.getId(), RefreshType.Status);
    }
}
