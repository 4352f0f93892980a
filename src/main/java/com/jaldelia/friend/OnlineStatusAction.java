/*
 * Updates the sender's presence in place from the payload, then announces it through FriendManager
 * as a User event; no user fetch is made.
 */
package com.jaldelia.friend;

import com.jaldelia.action.Action;
import com.jaldelia.data.user.UserEventType;
import com.jaldelia.manager.FriendManager;

import java.util.Date;

public class OnlineStatusAction extends Action {

    @Override
    public void execute() {
        String status = this.payload.optString("type");
        // Only the exact string "online" sets online; a missing or different type means offline.
        boolean online = "online".equals(status);

        this.sender.setOnline(online);
        this.sender.setLastSeen(this.date);
        this.sender.setLastUpdate((new Date()).getTime());

        FriendManager.getInstance().notifyFriendChanged(this.sender, UserEventType.User);
    }

}
