/*
 * Reacts to the compose bar's events: text changes, the send button and a finished voice
 * recording. Each handler first checks that the current user is still in the conversation and
 * shows a toast otherwise. Sending also requires that the sender is not blocked, while text
 * changes only feed a throttled typing notice to the server.
 */
package com.jaldelia.fragment.chat;

import android.widget.Toast;

import com.jaldelia.data.chat.ChatMessage;
import com.jaldelia.manager.Analytics;
import com.jaldelia.network.RequestQueue;
import com.jaldelia.network.chat.TypingStartedRequest;
import com.jaldelia.view.ComposeMessageView;

import java.io.File;
import java.util.Date;

class ComposeInputListener implements ComposeMessageView.OnComposeListener {
    final ChatFragment chat;

    ComposeInputListener(ChatFragment chat) {
        this.chat = chat;
    }

    @Override
    public void onSendText(String text) {
        if (!chat.isUserInConversation()) {
            Toast.makeText(chat.getActivity(), "You left this conversation", Toast.LENGTH_SHORT).show();
        }
        else if (chat.getConversation() != null && chat.getConversation().isIdValid() && text.length() > 0) {
            long currentTime = new Date().getTime();
            // Typing notices are limited to one per 7000 ms per conversation, using its
            // last-update time. For example, with a notice last sent at 10,000 ms, typing at
            // 15,000 sends nothing, while typing at 17,001 sends another.
            if (currentTime - chat.getConversation().getLastUpdate() > 7000) {
                chat.getConversation().setLastUpdate(currentTime);
                TypingStartedRequest request = new TypingStartedRequest(chat.getConversation().getId());
                RequestQueue.getInstance().addRegular(request);
            }
        }
    }

    @Override
    public void onSendClicked() {
        if (!chat.isUserInConversation()) {
            Toast.makeText(chat.getActivity(), "You left this conversation", Toast.LENGTH_SHORT).show();
        }
        else if (!chat.isSenderBlocked()) {
            chat.sendText();
        }
    }

    @Override
    public void onRecordingFinished(File file, long duration) {
        if (!chat.isUserInConversation()) {
            Toast.makeText(chat.getActivity(), "You left this conversation", Toast.LENGTH_SHORT).show();
            return;
        }
        if (chat.isSenderBlocked()) return;
        // The voice message has empty text; the file path and duration set below carry its
        // content.
        ChatMessage message = chat.createMessage("", ChatMessage.MessageType.MicRecord);
        message.getMediaUrls().setPath(file.getAbsolutePath());
        message.setDuration(duration);
        Analytics.getInstance().logFlurryEvent("AUDIO_MESSAGE_SENT_FROM_CHAT_SCREEN");
        chat.sendMessage(message);
    }
}
