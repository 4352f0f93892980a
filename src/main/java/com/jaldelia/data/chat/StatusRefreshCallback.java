/*
 * Called when a user fetched by describeAddedUsers arrives. It notifies observers of the message's
 * chat with Status so the added-users text can be rebuilt.
 */
package com.jaldelia.data.chat;

import com.jaldelia.data.user.User;
import com.jaldelia.manager.FriendManager;

class StatusRefreshCallback implements FriendManager.FriendCallback {
    final ChatManager owner;
    final ChatMessage message;
    StatusRefreshCallback(ChatManager owner, ChatMessage message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void onResult(User user) {
        owner.notifyConversationObservers(message.getParent().getId(), ChatManager.RefreshType.Status);
    }
}
