/*
 * Handles a rejecting user once fetched. It reads an optional reason from the nested "payload"
 * object, then removes the user from the current call only when a call exists and lists them as a
 * participant.
 */
package com.jaldelia.action.call;

import com.jaldelia.data.user.User;
import com.jaldelia.manager.CallManager;
import com.jaldelia.manager.CallSession;
import com.jaldelia.manager.FriendManager;

import org.json.JSONObject;

class CallRejectCallback implements FriendManager.FriendCallback {

    final CallRejectAction action;

    CallRejectCallback(CallRejectAction action) {
        this.action = action;
    }

    @Override
    public void onResult(User user) {

        JSONObject payload = action.payload.optJSONObject("payload");


        // The reason stays empty when the nested payload object is missing.
        String reason = "";
        if (payload != null) {
            reason = payload.optString("reason");
        }

        CallManager callManager = CallManager.getInstance();

        CallSession currentCall = callManager.getCurrentCall();
        if (currentCall != null) {
            if (currentCall.getParticipants().contains(user)) {
                callManager.removeParticipant(user, reason);
            }
        }


    }
}
