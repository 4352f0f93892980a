/*
 * Once the ringing sender has been fetched, calls CallManager.onCallReady without passing it the
 * fetched user or the payload.
 */
package com.jaldelia.action.call;

import com.jaldelia.data.user.User;
import com.jaldelia.manager.CallManager;
import com.jaldelia.manager.FriendManager;

class CallRingCallback implements FriendManager.FriendCallback {

    final CallRingAction action;

    CallRingCallback(CallRingAction action) {
        this.action = action;
    }

    @Override
    public void onResult(User user) {

        CallManager.getInstance().onCallReady();
    }
}
