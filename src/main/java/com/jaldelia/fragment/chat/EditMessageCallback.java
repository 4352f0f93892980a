/*
 * Applies a message edit locally only after the server confirms it: the new text is set, the
 * message is marked edited and observers of its chat get a status refresh. A failed reply changes
 * nothing and shows no error.
 */
package com.jaldelia.fragment.chat;

import com.jaldelia.data.chat.ChatManager;
import com.jaldelia.network.HttpResponse;
import com.jaldelia.network.ResponseCallback;

class EditMessageCallback implements ResponseCallback {
    final EditMessageClickListener parent;
    final String text;

    EditMessageCallback(EditMessageClickListener parent, String text) {
        this.parent = parent;
        this.text = text;
    }

    @Override
    public void onResponse(HttpResponse response) {
        if (response.isSuccess()) {
            parent.message.setText(text);
            parent.message.setEdited(true);
            ChatManager.getInstance().notifyConversationObservers(parent.message.getParent().getId(), ChatManager.RefreshType.Status);
        }
    }
}
