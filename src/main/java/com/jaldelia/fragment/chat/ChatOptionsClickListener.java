/*
 * Opens the chat options popup anchored to the tapped view, and the ChatFragment itself handles
 * the menu item taps.
 */
package com.jaldelia.fragment.chat;

import android.view.View;
import android.widget.PopupMenu;

import com.jaldelia.R;

class ChatOptionsClickListener implements View.OnClickListener {
    final ChatFragment chat;

    ChatOptionsClickListener(ChatFragment chatFragment) {
        this.chat = chatFragment;
    }

    @Override
    public void onClick(View view) {
        // Taps are ignored while the fragment is not visible.
        if (!this.chat.isVisible()) {
            return;
        }
        PopupMenu popupMenu = new PopupMenu(this.chat.getActivity(), view);
        popupMenu.setOnMenuItemClickListener(this.chat);
        popupMenu.getMenuInflater().inflate(R.menu.chat_opitions_menu, popupMenu.getMenu());
        // Leave is only offered for group conversations, so one-to-one chats hide that item.
        if (!this.chat.getConversation().isGroup()) {
            popupMenu.getMenu().findItem(R.id.leaveChatOption).setVisible(false);
        }
        popupMenu.setOnMenuItemClickListener(this.chat);
        popupMenu.show();
    }
}
