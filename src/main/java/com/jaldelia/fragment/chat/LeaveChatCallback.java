/*
 * Finishes leaving a chat once the server replies. It closes the progress dialog. On success it
 * adds the prepared Leave message, removes the current user from the member list, refreshes and
 * scrolls the list and hides the compose bar and media area. A failure shows a fixed error.
 */
package com.jaldelia.fragment.chat;

import android.app.ProgressDialog;
import android.view.View;

import com.jaldelia.activity.DialogUtils;
import com.jaldelia.data.chat.ChatMessage;
import com.jaldelia.manager.SessionManager;
import com.jaldelia.network.HttpResponse;
import com.jaldelia.network.ResponseCallback;

class LeaveChatCallback implements ResponseCallback {
    final LeaveChatClickListener parent;
    final ProgressDialog dialog;
    final ChatMessage message;

    LeaveChatCallback(LeaveChatClickListener parent, ProgressDialog dialog, ChatMessage message) {
        this.parent = parent;
        this.dialog = dialog;
        this.message = message;
    }

    @Override
    public void onResponse(HttpResponse response) {
        DialogUtils.dismissDialog(dialog);
        if (response.isSuccess()) {
            // The Leave message is added locally only here, after success, so a failed leave
            // leaves the conversation unchanged.
            parent.chat.getConversation().addMessage(message, true);
            parent.chat.getConversation().getUsers().remove(SessionManager.getInstance().getCurrentUser());
            parent.chat.onViewReady();
            parent.chat.scrollToLatest();
            parent.chat.composeView.setVisibility(View.GONE);
            parent.chat.mediaContainer.setVisibility(View.GONE);
            // The two buttons are shown only when both exist; if either is null, neither is
            // touched.
            if (parent.chat.moreButton != null && parent.chat.callButton != null) {
                parent.chat.moreButton.setVisibility(View.VISIBLE);
                parent.chat.callButton.setVisibility(View.VISIBLE);
            }
        }
        else {
            DialogUtils.showError(parent.chat.getActivity(), "Error to leave");
        }
    }
}
