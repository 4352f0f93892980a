/*
 * After the sender has been fetched, passes the whole decoded payload unchanged to
 * CallManager.feedSignal together with that user.
 */
package com.jaldelia.action.call;

import com.jaldelia.data.user.User;
import com.jaldelia.manager.CallManager;
import com.jaldelia.manager.FriendManager;

class SdpCallback implements FriendManager.FriendCallback {

    final SdpAction action;

    final CallManager callManager;

    SdpCallback(SdpAction action, CallManager callManager) {
        this.action = action;
        this.callManager = callManager;
    }

    @Override
    public void onResult(User user) {
        callManager.feedSignal(action.payload, user);
    }
}
