/*
 * Builds and sends an image message once the caption step finishes. The message is stamped with
 * the device time plus the session's server offset, and its media and thumbnail both point at one
 * path. A caption, when present, becomes the attachment, and the message is handed to sendMessage.
 */
package com.jaldelia.fragment.chat;

import android.text.TextUtils;

import com.jaldelia.core.Callback;
import com.jaldelia.data.chat.ChatMessage;
import com.jaldelia.fragment.CaptionFragment;
import com.jaldelia.manager.Analytics;
import com.jaldelia.manager.SessionManager;

import java.io.File;
import java.util.Date;

class SendImageCallback implements Callback {
    final ChatFragment chat;
    final File file;
    final CaptionFragment captionSource;

    SendImageCallback(ChatFragment chat, File file, CaptionFragment captionFragment) {
        this.chat = chat;
        this.file = file;
        captionSource = captionFragment;
    }

    @Override
    public void onResult(Object data) {
        long timestamp = new Date().getTime() + SessionManager.getInstance().getTimeOffset();
        ChatMessage message = chat.createMessageAt("", ChatMessage.MessageType.Image, timestamp);
        // A non-empty mediaTitle, set by PendingPathListener, replaces the file path for both the
        // media and the thumbnail; otherwise the file's absolute path is used.
        if (TextUtils.isEmpty(chat.mediaTitle)) {
            message.getMediaUrls().setPath(file.getAbsolutePath());
            message.getThumbUrls().setPath(file.getAbsolutePath());
        }
        else {
            message.getMediaUrls().setPath(chat.mediaTitle);
            message.getThumbUrls().setPath(chat.mediaTitle);
        }
        if (!captionSource.getCaption().isEmpty()) {
            message.setAttachment(captionSource.getCaption());
        }
        Analytics.getInstance().logFlurryEvent("SHARE_IMAGE_FROM_CHAT_SCREEN");
        chat.sendMessage(message);
        // mediaTitle is cleared after sending, so the next image falls back to its own file.
        chat.mediaTitle = "";
    }
}
