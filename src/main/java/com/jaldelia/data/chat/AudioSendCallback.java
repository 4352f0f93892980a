package com.jaldelia.data.chat;

import com.jaldelia.network.HttpResponse;
import com.jaldelia.network.ResponseCallback;
import com.jaldelia.upload.AudioUploadTask;

/**
 * After upload the text is replaced by the uploaded file id. The message then goes out through
 * sendTextMessage like plain text. Nothing is sent on failure.
 */
class AudioSendCallback implements ResponseCallback {
    final ChatManager owner;
    final ChatMessage message;
    final AudioUploadTask uploadTask;
    final Chat conversation;
    AudioSendCallback(ChatManager owner, ChatMessage message, AudioUploadTask uploadTask, Chat conversation) {
        this.owner = owner;
        this.message = message;
        this.uploadTask = uploadTask;
        this.conversation = conversation;
    }

    @Override
    public void onResponse(HttpResponse response) {
        if (response.isSuccess()) {
            message.setText(uploadTask.getUrl());
            owner.sendTextMessage(conversation, message);
        }
    }
}
