/*
 * Opens AllMediaFragment from a participants screen. If the adapter's conversation has no media
 * messages, a dialog titled "Alert" with the no-media text appears and nothing opens. The
 * adapter's activity must be a MainActivity.
 */
package com.jaldelia.adapter;

import android.view.View;

import com.jaldelia.R;
import com.jaldelia.activity.DialogUtils;
import com.jaldelia.activity.MainActivity;
import com.jaldelia.data.chat.Chat;
import com.jaldelia.data.chat.ChatManager;
import com.jaldelia.fragment.chat.AllMediaFragment;

class OpenMediaClickListener implements View.OnClickListener {
    final ParticipantsAdapter adapter;
    final Chat conversation;

    @Override
    public void onClick(View v) {
        if (adapter.getConversation().getMediaMessages().size() == 0) {
            DialogUtils.showMessage(adapter.activity, adapter.activity.getString(R.string.no_media_alert_message), "Alert");
            return;
        }
        // The check above reads the adapter's conversation, but the current message comes from the
        // conversation captured at construction; the two match only while the adapter still
        // returns that conversation.
        ChatManager.getInstance().setCurrentMessage(conversation.getLastMessage());
        AllMediaFragment fragment = new AllMediaFragment();
        ((MainActivity) adapter.activity).showFragment(fragment, true);
    }

    OpenMediaClickListener(ParticipantsAdapter adapter, Chat conversation) {
        this.adapter = adapter;
        this.conversation = conversation;
    }
}
