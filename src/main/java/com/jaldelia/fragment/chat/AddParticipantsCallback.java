/*
 * Finishes the add-participants flow started by ParticipantSelectListener. When ChatManager
 * returns from creating a conversation, the progress dialog is closed first so it goes away on
 * both outcomes. A null result shows an error. Any other chat becomes ChatManager's current
 * conversation before a new ChatFragment is shown for it.
 */
package com.jaldelia.fragment.chat;

import android.app.ProgressDialog;

import com.jaldelia.activity.DialogUtils;
import com.jaldelia.core.Callback;
import com.jaldelia.data.chat.Chat;
import com.jaldelia.data.chat.ChatManager;

class AddParticipantsCallback implements Callback<Chat>
{
    final ParticipantSelectListener parent;
    final ProgressDialog dialog;

    AddParticipantsCallback(ParticipantSelectListener parent, ProgressDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onResult(Chat conversation)
    {
        dialog.dismiss();
        // No chat (a failed request) leaves the user where they are.
        if (conversation == null) {
            DialogUtils.showError(parent.fragment.getActivity(), "No internet connection!");
            return;
        }
        ChatManager.getInstance().setCurrentConversation(conversation);
        parent.fragment.getMainActivity().showFragment(new ChatFragment(), true);
    }
}
