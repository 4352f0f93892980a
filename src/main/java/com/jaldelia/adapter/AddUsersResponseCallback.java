/*
 * Finishes an add-participants request, dismissing the progress dialog first so it closes on both
 * outcomes. On success, a "chat" object in the reply is parsed, appended to the current user's
 * chats, made the current conversation and announced on the default EventBus. With or without that
 * object, the adapter's conversation then records an AddUsers message and gains the picked
 * contacts. Any other response shows "No internet connection!", whatever the failure was.
 */
package com.jaldelia.adapter;

import android.app.ProgressDialog;

import com.jaldelia.activity.DialogUtils;
import com.jaldelia.data.BusEvent;
import com.jaldelia.data.chat.Chat;
import com.jaldelia.data.chat.ChatManager;
import com.jaldelia.data.chat.ChatMessage;
import com.jaldelia.data.user.User;
import com.jaldelia.manager.SessionManager;
import com.jaldelia.network.HttpResponse;
import com.jaldelia.network.ResponseCallback;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

class AddUsersResponseCallback implements ResponseCallback {
    final AddParticipantsCallback owner;
    final ProgressDialog progressDialog;
    final List contacts;

    @Override
    public void onResponse(HttpResponse response) {
        DialogUtils.dismissDialog(progressDialog);
        if (response.isSuccess()) {
            JSONObject jsonObject = response.getJsonObject().optJSONObject("chat");
            // A success without a "chat" object skips only this block; the message and the users
            // below are still added.
            if (jsonObject != null) {
                Chat chat = ChatManager.getInstance().parseConversation(jsonObject);
                SessionManager.getInstance().getCurrentUser().getChats().add(chat);
                ChatManager.getInstance().setCurrentConversation(chat);
                EventBus eventBus = EventBus.getDefault();
                BusEvent event = new BusEvent();
                event.setName("Addparticipant");
                event.setCode(0);
                // The event only carries the name "Addparticipant" and code 0.
                eventBus.post(event);
            }
            // Ids are joined from the same contacts that are then added to the conversation's
            // users, each once. The AddUsers message is recorded in the conversation, as the chat screen does.
            owner.adapter.getConversation().addMessage(owner.adapter.createMessage(User.joinIds(this.contacts), ChatMessage.MessageType.AddUsers), true);
            // The list is raw, so each element is cast to User here; a non-User element would
            // throw ClassCastException.
            for (Object user : this.contacts) {
                owner.adapter.getConversation().getUsers().add((User) user);
            }
            return;
        }
        DialogUtils.showMessage(owner.adapter.activity, "No internet connection!");
    }

    AddUsersResponseCallback(AddParticipantsCallback addParticipantsCallback, ProgressDialog progressDialog, List list) {
        this.owner = addParticipantsCallback;
        this.progressDialog = progressDialog;
        this.contacts = list;
    }
}
