/*
 * Handles types 10 and 11, whose Base64 data ActionFactory has already decoded: fetches the
 * sender, then SdpCallback signals CallManager; dropped once time_ago reaches 60000.
 */
package com.jaldelia.action.call;

import com.jaldelia.action.Action;
import com.jaldelia.manager.CallManager;
import com.jaldelia.manager.FriendManager;

public class SdpAction extends Action {

    @Override
    public void execute() {
        FriendManager friendManager = FriendManager.getInstance();
        CallManager callManager = CallManager.getInstance();
        friendManager.fetchUser(sender.getId(), new SdpCallback(this, callManager));
    }

    @Override
    public int getTimeout() {
        return 60 * 1000;
    }


}
