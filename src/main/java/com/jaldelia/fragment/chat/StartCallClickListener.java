/*
 * Gates starting a call from the chat screen on two checks against the owning ChatFragment: first
 * whether the user is still in the conversation, then whether the sender is blocked.
 */
package com.jaldelia.fragment.chat;

import android.view.View;
import android.widget.Toast;

import com.jaldelia.data.chat.ChatManager;

class StartCallClickListener implements View.OnClickListener {
    final ChatFragment chat;

    StartCallClickListener(ChatFragment chatFragment) {
        this.chat = chatFragment;
    }

    @Override
    public void onClick(View view) {
        // Cleared on every click, even when only the toast appears.
        ChatManager.getInstance().setOpenConversationId(null);
        if (!this.chat.isUserInConversation()) {
            Toast.makeText(this.chat.getActivity(), "You left this conversation", Toast.LENGTH_SHORT).show();
        } else if (!this.chat.isSenderBlocked()) {
            this.chat.startCall();
        }
    }
}
