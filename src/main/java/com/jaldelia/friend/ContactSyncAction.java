/*
 * Action that stores a ProfileViewNotification for the recipient after fetching the sender through
 * FriendManager; ContactSyncCallback does the storing, using the item built by getConversation.
 */
package com.jaldelia.friend;

import com.jaldelia.action.Action;
import com.jaldelia.data.notification.Notification;
import com.jaldelia.data.notification.ProfileViewNotification;
import com.jaldelia.manager.FriendManager;
import com.jaldelia.manager.ItemStore;

public class ContactSyncAction extends Action {

    @Override
    public void execute() {
        // Self-sent actions stop here, so no fetch happens and the callback never runs.
        boolean skipNotification = this.recipient == this.sender;
        if (skipNotification) {
            return;
        }
        FriendManager.getInstance().fetchUser(this.sender.getId(), new ContactSyncCallback(this));
    }

    @Override
    public Notification getConversation() {
        // The uid is 27 followed by the sender id, e.g. "27u7".
        String uid = String.format("%d%s", 27, this.sender.getId());
        ProfileViewNotification notify = (ProfileViewNotification)ItemStore.getInstance().getOrCreateItem(this.recipient, uid, ProfileViewNotification.class);
        notify.setSender(this.sender);
        notify.setTimestamp(this.date);
        return notify;
    }
}
