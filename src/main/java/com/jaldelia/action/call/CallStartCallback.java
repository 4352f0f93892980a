/*
 * After the sender has been fetched, joins the call with that sender using the payload's "call"
 * object, which is null when the key is missing.
 */
package com.jaldelia.action.call;

import com.jaldelia.data.user.User;
import com.jaldelia.manager.CallManager;
import com.jaldelia.manager.FriendManager;

class CallStartCallback implements FriendManager.FriendCallback {

    final CallStartAction action;

    CallStartCallback(CallStartAction action) {
        this.action = action;
    }

    @Override
    public void onResult(User user) {

        CallManager.getInstance().joinCall(action.sender, action.payload.optJSONObject("call"));

    }
}
