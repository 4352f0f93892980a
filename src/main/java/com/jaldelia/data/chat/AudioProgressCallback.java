/*
 * Passes audio upload progress on to the UI: each callback stores the percent in the message
 * through setAttempts, then notifies message observers and the chat's conversation observers with
 * Status.
 */
package com.jaldelia.data.chat;

import com.jaldelia.upload.MediaUploader;

class AudioProgressCallback implements MediaUploader.CountListener {
    final ChatManager owner;
    final ChatMessage message;
    final Chat conversation;
    AudioProgressCallback(ChatManager owner, ChatMessage message, Chat conversation) {
        this.owner = owner;
        this.message = message;
        this.conversation = conversation;
    }

    @Override
    public void onProgress(long transferred, long total, int percent) {
        message.setAttempts(percent);
        owner.notifyMessageObservers(message);
        owner.notifyConversationObservers(conversation.getId(), ChatManager.RefreshType.Status);
    }
}
