/*
 * Shows a popup menu for a long-pressed message, choosing the menu by sender and type, and the
 * chat fragment handles item clicks. Deleted messages get no menu, and the press is always
 * reported as consumed.
 */
package com.jaldelia.fragment.chat;

import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupMenu;

import com.jaldelia.R;
import com.jaldelia.data.chat.ChatMessage;
import com.jaldelia.manager.SessionManager;

class MessageLongClickListener implements android.widget.AdapterView.OnItemLongClickListener {
    final ChatFragment chat;

    MessageLongClickListener(ChatFragment chat) {
        this.chat = chat;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View itemView, int position, long id) {
        // The pressed message is kept on the fragment so that the menu handler knows which message
        // to act on.
        chat.selectedMessage = chat.messagesAdapter.getItem(position);
        if (!chat.selectedMessage.isDeleted()) {
            PopupMenu contextMenu = new PopupMenu(chat.getActivity(), itemView);
            contextMenu.setOnMenuItemClickListener(chat);
            MenuInflater menuInflater = contextMenu.getMenuInflater();
            // Own text messages get the own-text menu, other own messages the own-media menu, and
            // messages from others a shared menu.
            if (chat.selectedMessage.getSender() == SessionManager.getInstance().getCurrentUser()) {
                if (chat.selectedMessage.getType() == ChatMessage.MessageType.Text) {
                    menuInflater.inflate(R.menu.my_text_message_menu, contextMenu.getMenu());
                } else {
                    menuInflater.inflate(R.menu.my_media_message_menu, contextMenu.getMenu());
                }
            } else {
                menuInflater.inflate(R.menu.other_message_menu, contextMenu.getMenu());
            }

            // For own messages the delete item is made visible, so both own menus must contain
            // deleteButton; otherwise findItem returns null.
            if (!chat.selectedMessage.isDeleted() && chat.selectedMessage.getSender().equals(SessionManager.getInstance().getCurrentUser())) {
                MenuItem item = contextMenu.getMenu().findItem(R.id.deleteButton);
                item.setVisible(true);
            }else {
                if (chat.selectedMessage.getSender().equals(SessionManager.getInstance().getCurrentUser())) {
                    MenuItem item = contextMenu.getMenu().findItem(R.id.deleteButton);
                    item.setVisible(false);
                }
            }
            contextMenu.show();
        }
        // Returning true consumes the long press, so no regular click follows, even for a deleted
        // message that got no menu.
        return true;
    }
}
