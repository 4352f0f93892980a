package com.jaldelia.action.call;

import com.jaldelia.data.user.User;
import com.jaldelia.manager.CallManager;
import com.jaldelia.manager.FriendManager;

import org.json.JSONObject;

class CallOfferCallback implements FriendManager.FriendCallback {

    final CallOfferAction action;

    CallOfferCallback(CallOfferAction action) {
        this.action = action;
    }

    /**
     * Without a nested "payload" object, audioOnly stays false. call is null when "call" is missing
     * from the action payload.
     */
    @Override
    public void onResult(User user) {

        CallManager callManager = CallManager.getInstance();
        JSONObject call = action.payload.optJSONObject("call");
        JSONObject payload = action.payload.optJSONObject("payload");

        boolean audioOnly = false;

        if (payload != null) {
            audioOnly = payload.optBoolean("is_audio");
        }
        callManager.receiveIncomingCall(action.sender, action.recipient, call, audioOnly);

    }
}
