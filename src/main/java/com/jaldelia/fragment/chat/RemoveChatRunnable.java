/*
 * Runs after ChatManager deletes a chat: removes it from the user's chat list, then updates the
 * rows and empty state if the fragment is still visible.
 */
package com.jaldelia.fragment.chat;

import com.jaldelia.data.chat.Chat;

class RemoveChatRunnable
    implements Runnable
{

    RemoveChatRunnable(RemoveChatDialogListener removechatdialoglistener, Chat chat1)
    {
        dialogListener = removechatdialoglistener;
        chat = chat1;
    }

    @Override
    public void run()
    {
        // The user's list is updated even when the screen is no longer visible.
        dialogListener.listener.user.getChats().remove(chat);
        if (dialogListener.listener.fragment.isVisible() && dialogListener.listener.fragment.adapter.getCount() > dialogListener.position)
        {
            // Removal is by Chat object, so the row's current position does not decide which row
            // goes.
            dialogListener.listener.fragment.adapter.removeItem(chat);
            dialogListener.listener.fragment.adapter.notifyDataSetChanged();
            dialogListener.listener.fragment.updateEmptyState(dialogListener.listener.user);
        }
    }

    final RemoveChatDialogListener dialogListener;
    final Chat chat;
}
