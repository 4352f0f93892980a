/*
 * Builds and sends a video message once the caption step finishes. The video file and a separate
 * thumbnail file give the two paths, a non-empty caption becomes the attachment, and the message
 * goes to sendMessage.
 */
package com.jaldelia.fragment.chat;

import com.jaldelia.core.Callback;
import com.jaldelia.data.chat.ChatMessage;
import com.jaldelia.fragment.CaptionFragment;
import com.jaldelia.manager.Analytics;

import java.io.File;

class SendVideoCallback implements Callback {
    final ChatFragment chat;
    final File file;
    final File thumbnail;
    final CaptionFragment captionSource;

    SendVideoCallback(ChatFragment chat, File file, File thumbnail, CaptionFragment captionFragment) {
        this.chat = chat;
        this.file = file;
        this.thumbnail = thumbnail;
        captionSource = captionFragment;
    }

    @Override
    public void onResult(Object data) {
        // Unlike images, the timestamp here comes from createMessage rather than from an
        // offset-adjusted clock set in this callback.
        ChatMessage message = chat.createMessage("", ChatMessage.MessageType.Video);
        message.getMediaUrls().setPath(file.getAbsolutePath());
        message.getThumbUrls().setPath(thumbnail.getAbsolutePath());
        if (!captionSource.getCaption().isEmpty()) {
            message.setAttachment(captionSource.getCaption());
        }
        Analytics.getInstance().logFlurryEvent("SHARE_VIDEO_FROM_CHAT_SCREEN");
        chat.sendMessage(message);
    }
}
