/*
 * Applies a friend status change to the recipient's friend and request lists once the sender's
 * user record is fetched, then notifies FriendManager listeners with the matching event type.
 */
package com.jaldelia.friend;

import com.jaldelia.data.user.User;
import com.jaldelia.data.user.UserEventType;
import com.jaldelia.manager.FriendManager;
import com.jaldelia.manager.ItemStore;
import com.jaldelia.manager.SessionManager;

class FriendStatusCallback implements FriendManager.FriendCallback {
    final FriendStatusAction owner;
    final String status;

    FriendStatusCallback(FriendStatusAction owner, String status) {
        this.owner = owner;
        this.status = status;
    }

    @Override
    public void onResult(User user) {
        // The status is read at execute time. "add" only records a received request and stores no
        // notification item. An empty or unknown status, e.g. from a payload without "status",
        // changes nothing.
        if (status.equals("add")) {
            owner.recipient.getReceivedRequests().add(user);

            FriendManager.getInstance().notifyFriendChanged(user, UserEventType.RequestReceived);
        } else if (status.equals("delete")) {
            owner.recipient.getSentRequests().remove(user);
            owner.recipient.getReceivedRequests().remove(user);
            owner.recipient.getFriends().remove(user);

            FriendManager.getInstance().notifyFriendChanged(user, UserEventType.FriendDeleted);
        } else if (status.equals("friend")) {
            owner.recipient.getSentRequests().remove(user);
            owner.recipient.getReceivedRequests().remove(user);
            owner.recipient.getFriends().add(user);

            SessionManager.getInstance().notifyChatUpdate(user);

            boolean skipNotification = owner.recipient == owner.sender;
            if (!skipNotification) {
                ItemStore.getInstance().addItem(owner.recipient, owner.getConversation(), true);
            }

            FriendManager.getInstance().notifyFriendChanged(user, UserEventType.FriendAccepted);
        }

        String requester = owner.payload.optString("request_sender", owner.sender.getId());
    }
}
