package com.jaldelia.fragment.chat;

import android.app.ProgressDialog;

import com.jaldelia.core.Callback;
import com.jaldelia.data.chat.Chat;
import com.jaldelia.data.chat.ChatManager;

/**
 * Result handler for ParticipantSelectListener. It makes the returned conversation current, hides
 * the progress dialog and pushes ChatFragment.
 */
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
        ChatManager.getInstance().setCurrentConversation(conversation);
        dialog.hide();
        parent.fragment.getMainActivity().showFragment(new ChatFragment(), true);
    }
}
