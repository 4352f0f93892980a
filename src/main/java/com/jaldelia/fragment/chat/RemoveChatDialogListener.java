/*
 * Handles confirmation of the delete-chat dialog: it looks up the chat at the long-pressed
 * position and asks ChatManager to delete it, with RemoveChatRunnable run on completion.
 */
package com.jaldelia.fragment.chat;

import android.content.DialogInterface;

import com.jaldelia.data.chat.Chat;
import com.jaldelia.data.chat.ChatManager;

import java.util.Collections;

class RemoveChatDialogListener
    implements android.content.DialogInterface.OnClickListener
{

    RemoveChatDialogListener(RemoveChatListener removechatlistener, int i)
    {
        listener = removechatlistener;
        position = i;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        ChatManager chatmanager = ChatManager.getInstance();
        // The list may have shrunk since the long press, so the stored position is rechecked; e.g.
        // position 3 with 3 rows left does nothing.
        if (position < listener.fragment.adapter.getCount())
        {
            Chat chat = listener.fragment.adapter.getItem(position);
            chatmanager.deleteConversations(Collections.singletonList(chat), new RemoveChatRunnable(this, chat));
        }
    }

    final RemoveChatListener listener;
    final int position;
}
