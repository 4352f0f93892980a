/*
 * Action that handles an accepted friend request from the sender. execute fetches the sender's
 * user record through FriendManager, and AcceptFriendCallback applies the change. getConversation
 * builds the matching ContactFriendNotification for the recipient.
 */
package com.jaldelia.friend;

import com.jaldelia.action.Action;
import com.jaldelia.data.notification.ContactFriendNotification;
import com.jaldelia.data.notification.Notification;
import com.jaldelia.manager.FriendManager;
import com.jaldelia.manager.ItemStore;

public class AcceptFriendAction extends Action {

    @Override
    public void execute() {
        FriendManager.getInstance().fetchUser(this.sender.getId(), new AcceptFriendCallback(this));
    }

    @Override
    public Notification getConversation() {
        // The uid is 51 followed by the sender id, e.g. "51u7", so each sender gives one uid per
        // recipient in ItemStore.
        String uid = String.format("%d%s", 51, this.sender.getId());
        ContactFriendNotification notify = (ContactFriendNotification) ItemStore.getInstance().getOrCreateItem(this.recipient, uid, ContactFriendNotification.class);
        notify.setSender(this.sender);
        notify.setTimestamp(this.date);
        notify.setName(this.getPayload().optString("name"));
        notify.setSource(this.getPayload().optString("friend_type"));
        return notify;
    }
}
