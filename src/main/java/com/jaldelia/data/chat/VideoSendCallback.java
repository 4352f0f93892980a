/*
 * Finishes a video send once its upload task answers. It rewrites the message text from the
 * upload's file and thumbnail values and hands the message to sendTextMessage, so the video goes
 * out as an ordinary message request.
 */
package com.jaldelia.data.chat;

import com.jaldelia.core.CommonUtils;
import com.jaldelia.network.HttpResponse;
import com.jaldelia.network.ResponseCallback;
import com.jaldelia.upload.VideoUploadTask;

class VideoSendCallback implements ResponseCallback {
    final ChatManager owner;
    final ChatMessage message;
    final VideoUploadTask uploadTask;
    final Chat conversation;
    VideoSendCallback(ChatManager owner, ChatMessage message, VideoUploadTask uploadTask, Chat conversation) {
        this.owner = owner;
        this.message = message;
        this.uploadTask = uploadTask;
        this.conversation = conversation;
    }

    @Override
    public void onResponse(HttpResponse response) {
        // After upload the text becomes fileId;thumbId, with ;attachment added when one is set,
        // e.g. f1;t1 or f1;t1;a.
        // Nothing is sent on failure.
        if (!response.isSuccess()) return;
        // A null or empty attachment is treated the same, giving only the two parts.
        if (CommonUtils.isNullOrEmpty(message.getAttachment()))
            message.setText(uploadTask.getUrl() + ";" + uploadTask.getThumbUrl());
        else
            message.setText(uploadTask.getUrl() + ";" + uploadTask.getThumbUrl() + ";" + message.getAttachment());
        owner.sendTextMessage(conversation, message);
    }
}
