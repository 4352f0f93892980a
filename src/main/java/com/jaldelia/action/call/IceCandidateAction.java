/*
 * Type 13 ICE candidates: fetches the sender, then IceCandidateCallback passes each candidate to
 * CallManager; dropped once time_ago reaches 60000.
 */
package com.jaldelia.action.call;

import com.jaldelia.action.Action;
import com.jaldelia.manager.CallManager;
import com.jaldelia.manager.FriendManager;

public class IceCandidateAction extends Action {

    @Override
    public void execute() {
        FriendManager friendManager = FriendManager.getInstance();
        CallManager callManager = CallManager.getInstance();
        friendManager.fetchUser(sender.getId(), new IceCandidateCallback(this, callManager));
    }

    @Override
    public int getTimeout() {
        return 60 * 1000;
    }
}
