/*
 * Finishes a rename. On success, the conversation's local name is set from the edit field as it
 * reads when the response arrives, not from the text that was sent. On every outcome the dialog is
 * dismissed, a BusEvent named "Addparticipant" with code 0 is posted on the default EventBus, and
 * the edit screen goes back quietly.
 */
package com.jaldelia.fragment.chat;

import android.app.ProgressDialog;

import com.jaldelia.activity.DialogUtils;
import com.jaldelia.data.BusEvent;
import com.jaldelia.data.chat.Chat;
import com.jaldelia.network.HttpResponse;
import com.jaldelia.network.ResponseCallback;

import org.greenrobot.eventbus.EventBus;

class RenameResponseHandler implements ResponseCallback{
    final GroupNameDoneClickListener parent;
    final Chat conversation;
    final ProgressDialog dialog;

    RenameResponseHandler(GroupNameDoneClickListener parent, Chat conversation, ProgressDialog dialog) {
        this.parent = parent;
        this.conversation = conversation;
        this.dialog = dialog;
    }

    @Override
    public void onResponse(HttpResponse response)
    {
        if (response.isSuccess())
        {
            conversation.setName(parent.fragment.groupNameEdit.getText().toString());
        }
        DialogUtils.dismissDialog(dialog);
        EventBus eventBus = EventBus.getDefault();
        BusEvent event = new BusEvent();
        event.setName("Addparticipant");
        event.setCode(0);
        eventBus.post(event);
        parent.fragment.goBackQuietly();
    }
}
