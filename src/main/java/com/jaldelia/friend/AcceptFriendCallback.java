/*
 * Applies an accepted friend request once FriendManager returns the user. The user moves into the
 * recipient's friends and out of both request lists. Chat and friend listeners are then told, and
 * a notification item is stored unless the action was sent by the recipient to itself.
 */
package com.jaldelia.friend;

import com.jaldelia.data.user.User;
import com.jaldelia.data.user.UserEventType;
import com.jaldelia.manager.FriendManager;
import com.jaldelia.manager.ItemStore;
import com.jaldelia.manager.SessionManager;

class AcceptFriendCallback implements FriendManager.FriendCallback {
    final AcceptFriendAction owner;

    AcceptFriendCallback(AcceptFriendAction owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(User user) {
        user.setDeviceToken(owner.getPayload().optString("friend_type"));
        SessionManager.getInstance().notifyChatUpdate(user);

        owner.recipient.getFriends().add(user);
        owner.recipient.getSentRequests().remove(user);
        owner.recipient.getReceivedRequests().remove(user);

        // The lists are changed before this call, so they already hold the accepted state when
        // FriendManager is notified.
        FriendManager.getInstance().notifyFriendChanged(user, UserEventType.FriendAccepted);

        // Identity comparison: only the very same User object counts as self.
        boolean skipNotification = owner.recipient == owner.sender;
        if (!skipNotification) {
            ItemStore.getInstance().addItem(owner.recipient, owner.getConversation(), true);
        }
    }
}
