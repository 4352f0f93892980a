/*
 * Handles the server's answer to removing a friend. On success it relays a "delete" event and
 * drops the contact from all three of the current user's lists, then notifies listeners with
 * FriendDeleted and runs onDone.
 */
package com.jaldelia.manager;

import com.jaldelia.data.user.User;
import com.jaldelia.data.user.UserEventType;
import com.jaldelia.network.HttpResponse;
import com.jaldelia.network.ResponseCallback;

class DeleteFriendCallback implements ResponseCallback {

    final FriendManager friendManager;
    final User contact;
    final Runnable onDone;

    DeleteFriendCallback(FriendManager friendManager, User contact, Runnable onDone) {
        this.friendManager = friendManager;
        this.contact = contact;
        this.onDone = onDone;
    }

    @Override
    public void onResponse(HttpResponse response) {

        User self = SessionManager.getInstance().getCurrentUser();

        if (response.isSuccess()) {
            friendManager.sendFriendRequest("delete", contact.getId());

            self.getSentRequests().remove(contact);
            self.getReceivedRequests().remove(contact);
            self.getFriends().remove(contact);
        }

        // Runs whether or not the request succeeded, as does onDone.
        friendManager.notifyFriendChanged(contact, UserEventType.FriendDeleted);

        if (onDone != null) {
            onDone.run();
        }

    }
}
