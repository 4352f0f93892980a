/*
 * Action carrying a friend status change from the sender. execute reads "status" from the payload
 * and fetches the sender, leaving FriendStatusCallback to update the recipient's lists.
 * getConversation builds the FriendRequestNotification used when the status is "friend".
 */
package com.jaldelia.friend;

import com.jaldelia.action.Action;
import com.jaldelia.data.notification.FriendRequestNotification;
import com.jaldelia.data.notification.Notification;
import com.jaldelia.manager.FriendManager;
import com.jaldelia.manager.ItemStore;

public class FriendStatusAction extends Action {

    @Override
    public void execute() {
        String status = this.payload.optString("status");
        FriendManager.getInstance().fetchUser(this.sender.getId(), new FriendStatusCallback(this, status));
    }

    @Override
    public Notification getConversation() {
        // The uid is 23 followed by the sender id; accepted comes from the payload's "auto", which
        // is false when absent.
        String uid = String.format("%d%s", 23, this.sender.getId());
        FriendRequestNotification notify = (FriendRequestNotification) ItemStore.getInstance().getOrCreateItem(this.recipient, uid, FriendRequestNotification.class);
        notify.setSender(this.sender);
        notify.setTimestamp(this.date);
        notify.setAccepted(this.payload.optBoolean("auto"));

        return notify;
    }
}
