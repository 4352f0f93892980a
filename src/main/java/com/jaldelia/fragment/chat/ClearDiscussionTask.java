package com.jaldelia.fragment.chat;

import com.jaldelia.data.BusEvent;
import com.jaldelia.data.chat.Chat;
import com.jaldelia.data.chat.ChatManager;

import org.greenrobot.eventbus.EventBus;

/**
 * Runs after a conversation is cleared. It removes the conversation, posts a notice and leaves the
 * screen.
 */
class ClearDiscussionTask implements Runnable {
    final ClearDiscussionClickListener parent;
    final Chat chat;

    ClearDiscussionTask(ClearDiscussionClickListener parent, Chat chat) {
        this.parent = parent;
        this.chat = chat;
    }

    @Override
    public void run() {
        // The chat leaves the user's chat list, and the chat list is rebuilt.
        parent.fragment.currentUser.getChats().remove(chat);
        ChatManager.getInstance().notifyConversationObservers(chat.getId(), ChatManager.RefreshType.All);
        EventBus eventBus = EventBus.getDefault();
        // The notice is a BusEvent named "clearDiscussion" with code 0.
        BusEvent event = new BusEvent();
        event.setName("clearDiscussion");
        event.setCode(0);
        eventBus.post(event);
        // Leaves the screen last, after removal and the notice.
        parent.fragment.goBackQuietly();
    }
}
