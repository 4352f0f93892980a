/*
 * Type 4 ring notice: fetches the sender, then CallRingCallback tells CallManager the call is
 * ready; dropped once time_ago reaches 60000.
 */
package com.jaldelia.action.call;

import com.jaldelia.action.Action;
import com.jaldelia.manager.FriendManager;

public class CallRingAction extends Action {


    @Override
    public void execute() {
        FriendManager.getInstance().fetchUser(sender.getId(), new CallRingCallback(this));
    }

    @Override
    public int getTimeout() {
        return 60 * 1000;
    }
}
