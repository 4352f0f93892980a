/*
 * Handles the result of creating a chat from the start-chat flow. The dialog is dismissed first so
 * it closes whatever the outcome, a null chat shows an error, and any other chat becomes current
 * and opens in a new ChatFragment.
 */
package com.jaldelia.fragment.chat;

import android.app.ProgressDialog;

import com.jaldelia.core.Callback;
import com.jaldelia.activity.DialogUtils;
import com.jaldelia.data.chat.Chat;
import com.jaldelia.data.chat.ChatManager;

class CreateChatCallback implements Callback<Chat> {
    /**
     * The ChatsFragment is reached as parent.parent.fragment, going through ContactSelectListener
     * and then StartChatClickListener.
     */
    final ContactSelectListener parent;
    final ProgressDialog dialog;

    CreateChatCallback(ContactSelectListener parent, ProgressDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onResult(Chat conversation)
    {
        dialog.dismiss();
        // No chat (a failed request) leaves the user where they are.
        if (conversation == null) {
            DialogUtils.showError(parent.parent.fragment.getActivity(), "No internet connection!");
            return;
        }
        ChatManager.getInstance().setCurrentConversation(conversation);
        parent.parent.fragment.getMainActivity().showFragment(new ChatFragment(), true);

    }
}
