/*
 * Handles type 99 system events, but only when sender and recipient are the same User object. The
 * payload's sub_type picks the work: call_answer cancels the incoming call, while friend_request
 * and user_blocked fetch the user the payload names and hand the result to FriendRequestCallback
 * or UserBlockCallback.
 */
package com.jaldelia.action;

import com.jaldelia.manager.CallManager;
import com.jaldelia.manager.FriendManager;

public class SystemEventAction extends Action {

    String subType;

    @Override
    public void execute() {

        if (sender == recipient) {
            subType = payload.optString("sub_type");

            // A missing sub_type arrives as an empty string from optString, matches no case and
            // does nothing.
            if (subType == null) return;

            switch (subType) {
                case "call_answer":
                    CallManager.getInstance().cancelIncomingCall();
                    break;
                case "friend_request": {
                    handleFriendRequest();
                    break;
                }
                case "user_blocked": {
                    handleUserBlocked();
                    break;
                }
            }

        }
    }

    private void handleFriendRequest() {
        final String receiverId = payload.optString("receiverId");
        String friendType = payload.optString("friend_type");

        FriendManager.getInstance().fetchUser(receiverId, new FriendRequestCallback(this, friendType));

    }

    private void handleUserBlocked() {
        final String userId = payload.optString("userId");
        String blockType = payload.optString("block_type");

        FriendManager.getInstance().fetchUser(userId, new UserBlockCallback(this, blockType));

    }
}
