/*
 * Stores the action's notification item once the sender is fetched. The fetched user itself is not
 * used, and the self-sent case was already filtered out by ContactSyncAction.execute.
 */
package com.jaldelia.friend;

import com.jaldelia.data.user.User;
import com.jaldelia.manager.FriendManager;
import com.jaldelia.manager.ItemStore;

class ContactSyncCallback implements FriendManager.FriendCallback {
    final ContactSyncAction owner;

    ContactSyncCallback(ContactSyncAction owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(User user) {
        ItemStore.getInstance().addItem(owner.recipient, owner.getConversation(), true);
    }
}
