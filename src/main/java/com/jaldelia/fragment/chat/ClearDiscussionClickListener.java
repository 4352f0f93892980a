/*
 * Dialog button handler that deletes the conversation currently set in ChatManager. It wraps that
 * one chat in a list for deleteConversations and passes a ClearDiscussionTask to run afterwards.
 */
package com.jaldelia.fragment.chat;

import android.content.DialogInterface;

import com.jaldelia.data.chat.Chat;
import com.jaldelia.data.chat.ChatManager;

import java.util.Collections;
import java.util.List;

class ClearDiscussionClickListener implements DialogInterface.OnClickListener {
    final AdvancedSettingsFragment fragment;

    ClearDiscussionClickListener(AdvancedSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ChatManager chatManager = ChatManager.getInstance();
        Chat conversation = ChatManager.getInstance().getCurrentConversation();
        // The list from singletonList is immutable and holds exactly this one conversation.
        List<Chat> conversations = Collections.singletonList(conversation);
        chatManager.deleteConversations(conversations, new ClearDiscussionTask(this, conversation));
    }
}
