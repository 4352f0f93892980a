/*
 * Completion step given to the friend manager's delete call: when run, it clears the user's
 * pending state, redraws the adapter and broadcasts a friend-deleted event.
 */
package com.jaldelia.adapter;

import com.jaldelia.data.user.User;
import com.jaldelia.data.user.UserEventType;
import com.jaldelia.manager.FriendManager;

class FriendRemovalTask implements Runnable {
    final UserListAdapter owner;
    final User user;

    FriendRemovalTask(UserListAdapter owner, User user) {
        this.owner = owner;
        this.user = user;
    }

    @Override
    public void run() {
        // Taking the user out of the pending set makes the next redraw bind that row without its
        // progress bar.
        owner.pendingUsers.remove(user);
        owner.notifyDataSetChanged();
        FriendManager.getInstance().notifyFriendChanged(user, UserEventType.FriendDeleted);
    }
}
