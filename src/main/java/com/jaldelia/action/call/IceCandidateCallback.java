/*
 * Passes each entry of the payload's "candidates" array, in array order, to CallManager.feedSignal
 * together with the fetched sender. An entry that is not a JSON object goes through as null,
 * because optJSONObject returns null for it.
 */
package com.jaldelia.action.call;

import com.jaldelia.data.user.User;
import com.jaldelia.manager.CallManager;
import com.jaldelia.manager.FriendManager;

import org.json.JSONArray;

class IceCandidateCallback implements FriendManager.FriendCallback {

    final IceCandidateAction action;

    final CallManager callManager;

    IceCandidateCallback(IceCandidateAction action, CallManager callManager) {
        this.action = action;
        this.callManager = callManager;
    }

    @Override
    public void onResult(User user) {

        JSONArray objectJSONArray = action.payload.optJSONArray("candidates");

        for (int i = 0; i < objectJSONArray.length(); i++) {

            callManager.feedSignal(objectJSONArray.optJSONObject(i), user);
        }

    }
}
