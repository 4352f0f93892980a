/*
 * Finishes SystemEventAction's friend_request case once the user named by receiverId has been
 * fetched: friend_type "delete" removes that user from the friends, and any other value goes with
 * the user to updateRequestState.
 */
package com.jaldelia.action;

import com.jaldelia.data.user.User;
import com.jaldelia.manager.FriendManager;

class FriendRequestCallback implements FriendManager.FriendCallback {

    final SystemEventAction action;
    final String friendType;

    FriendRequestCallback(SystemEventAction action, String friendType) {
        this.action = action;
        this.friendType = friendType;
    }

    @Override
    public void onResult(User user) {
        if ("delete".equals(friendType)) {
            FriendManager.getInstance().removeFriend(user);
        } else {
            FriendManager.getInstance().updateRequestState(friendType, user);
        }
    }
}
