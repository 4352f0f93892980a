/*
 * Completes a media message after its file upload. On success it writes the uploaded URL and
 * thumbnail URL, plus any attachment, into the message text. It then sends the message through
 * ChatManager.sendTextMessage and records the local file path against the remote URL with
 * DownloadController.
 */
package com.jaldelia.data.chat;

import com.jaldelia.core.CommonUtils;
import com.jaldelia.manager.DownloadController;
import com.jaldelia.network.HttpResponse;
import com.jaldelia.network.ResponseCallback;
import com.jaldelia.upload.FileInfo;

import java.io.File;

class FileUploadHandler implements ResponseCallback {

    final ChatManager chatRepo;
    final ChatMessage message;
    final FileInfo fileInfo;
    final Chat chat;
    final File localFile;

    FileUploadHandler(ChatManager repository, ChatMessage message, FileInfo fileInfo, Chat chat, File localFile) {
        this.chatRepo = repository;
        this.message = message;
        this.fileInfo = fileInfo;
        this.chat = chat;
        this.localFile = localFile;
    }

    @Override
    public void onResponse(HttpResponse response) {
        // On failure the message is left as it is: nothing is sent and no completed download is
        // recorded.
        if (response.isSuccess()) {
            // Same layout ChatMessage.parseContent splits: "url;thumb" or "url;thumb;attachment",
            // e.g. "a.jpg;a_t.jpg;doc".
            if (CommonUtils.isNullOrEmpty(message.getAttachment())) {
                message.setText(fileInfo.getUrl() + ";" + fileInfo.getThumbUrl());
            } else {
                message.setText(fileInfo.getUrl() + ";" + fileInfo.getThumbUrl() + ";" + message.getAttachment());
            }
            // The text has to be rewritten before this call so the sent message carries the
            // uploaded URLs instead of its earlier content.
            chatRepo.sendTextMessage(chat, message);
            DownloadController.getInstance().addCompletedTask(localFile.getAbsolutePath(), fileInfo.getUrl());
        }
    }
}
