/*
 * Called when a member's profile fetch from describeMembers answers. It ignores the user and tells
 * observers the chat's status changed, so the member list can be described again.
 */
package com.jaldelia.data.chat;

import com.jaldelia.data.user.User;
import com.jaldelia.manager.FriendManager;

class ConversationRefreshCallback implements FriendManager.FriendCallback {
    final ChatManager owner;
    final Chat conversation;
    ConversationRefreshCallback(ChatManager owner, Chat conversation) {
        this.owner = owner;
        this.conversation = conversation;
    }

    @Override
    public void onResult(User user) {
        owner.notifyConversationObservers(conversation.getId(), ChatManager.RefreshType.Status);
    }
}
