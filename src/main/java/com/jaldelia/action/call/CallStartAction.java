/*
 * Type 2 call start: fetches the sender, then CallStartCallback joins the call the payload
 * describes; dropped once time_ago reaches 60000.
 */
package com.jaldelia.action.call;

import com.jaldelia.action.Action;
import com.jaldelia.manager.FriendManager;

public class CallStartAction extends Action {

    @Override
    public void execute() {
        FriendManager.getInstance().fetchUser(sender.getId(), new CallStartCallback(this));
    }

    @Override
    public int getTimeout() {
        return 60 * 1000;
    }
}
