/*
 * Handles the server's reply to an add-members request started by AddUsersListener. It first
 * closes the progress dialog. On success it may swap in a chat object from the reply, then posts
 * an AddUsers message into the current conversation, merges the picked users into its member list
 * and refreshes the list view. On failure it shows an error.
 */
package com.jaldelia.fragment.chat;

import android.app.ProgressDialog;

import com.jaldelia.activity.DialogUtils;
import com.jaldelia.adapter.ChatMessageAdapter;
import com.jaldelia.data.chat.Chat;
import com.jaldelia.data.chat.ChatManager;
import com.jaldelia.data.chat.ChatMessage;
import com.jaldelia.data.user.User;
import com.jaldelia.manager.Analytics;
import com.jaldelia.manager.SessionManager;
import com.jaldelia.network.HttpResponse;
import com.jaldelia.network.ResponseCallback;

import java.util.List;

import org.json.JSONObject;

class AddUsersCallback implements ResponseCallback {
    final AddUsersListener parent;
    final ProgressDialog dialog;
    final List<User> users;

    AddUsersCallback(AddUsersListener parent, ProgressDialog dialog, List<User> users) {
        this.parent = parent;
        this.dialog = dialog;
        this.users = users;
    }

    @Override
    public void onResponse(HttpResponse response) {
        DialogUtils.dismissDialog(dialog);
        if (response.isSuccess()) {
            // When the reply holds a "chat" object, that object is parsed, added to the current
            // user's chats, made the current conversation and given a fresh adapter; without it
            // the existing conversation and adapter are kept.
            JSONObject jsonObject = response.getJsonObject().optJSONObject("chat");
            if (jsonObject != null) {
                Chat conversation = ChatManager.getInstance().parseConversation(jsonObject);
                SessionManager.getInstance().getCurrentUser().getChats().add(conversation);
                ChatManager.getInstance().setCurrentConversation(conversation);
                parent.chat.messagesAdapter = new ChatMessageAdapter(parent.chat.getActivity(), conversation.getMessages());
                parent.chat.messagesList.setAdapter(parent.chat.messagesAdapter);
            }
            // The conversation is read after the possible swap, so the AddUsers message, with ids
            // joined by User.joinIds, lands in the new chat when one arrived.
            parent.chat.getConversation().addMessage(parent.chat.createMessage(User.joinIds(users), ChatMessage.MessageType.AddUsers), true);
            // Users already in the chat are not added twice.
            for (User user : users) {
                if (!parent.chat.getConversation().getUsers().contains(user)) {
                    parent.chat.getConversation().getUsers().add(user);
                }
            }
            parent.chat.onViewReady();
            parent.chat.scrollToLatest();
            Analytics.getInstance().logFlurryEvent("ADD_TO_CHAT_FROM_CHAT_SCREEN");
        } else {
            // Every unsuccessful response shows this same connection message, whatever error the
            // server gave.
            DialogUtils.showError(parent.chat.getActivity(), "No internet connection!");
        }
    }
}
