/*
 * Finishes a leave-chat request. The progress dialog is dismissed in both outcomes. On success,
 * the prepared Leave message is added to the conversation, the current user is removed from its
 * user list, an event is posted so the participant list rebuilds, and the screen goes back
 * quietly. On failure, an error message is shown and the conversation is not touched.
 */
package com.jaldelia.fragment.chat;

import android.app.ProgressDialog;

import com.jaldelia.activity.DialogUtils;
import com.jaldelia.data.BusEvent;
import com.jaldelia.data.chat.ChatMessage;
import com.jaldelia.manager.SessionManager;
import com.jaldelia.network.HttpResponse;
import com.jaldelia.network.ResponseCallback;

import org.greenrobot.eventbus.EventBus;

class LeaveChatResponseHandler implements ResponseCallback {
    final LeaveChatDialogListener listener;
    final ProgressDialog dialog;
    final ChatMessage chatItem;

    LeaveChatResponseHandler(LeaveChatDialogListener listener, ProgressDialog dialog, ChatMessage chatItem) {
        this.listener = listener;
        this.dialog = dialog;
        this.chatItem = chatItem;
    }

    @Override
    public void onResponse(HttpResponse httpResponse) {
        DialogUtils.dismissDialog(this.dialog);
        if (httpResponse.isSuccess()) {
            this.listener.fragment.getConversation().addMessage(this.chatItem, true);
            // List.remove matches by equals against the session's current user; if no entry
            // matches, the list stays as it is.
            this.listener.fragment.getConversation().getUsers().remove(SessionManager.getInstance().getCurrentUser());
            EventBus eventBus = EventBus.getDefault();
            BusEvent event = new BusEvent();
            // This name with code 0 makes ParticipantsFragment rebuild its list.
            event.setName("Addparticipant");
            event.setCode(0);
            eventBus.post(event);
            this.listener.fragment.goBackQuietly();
            return;
        }
        DialogUtils.showMessage(this.listener.fragment.getActivity(), "Error to leave");
    }
}
