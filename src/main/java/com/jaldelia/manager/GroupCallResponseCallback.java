/*
 * Receives the reply to the group call request queued by GroupCallStarter, storing the server's
 * call settings in the running session or showing the error.
 */
package com.jaldelia.manager;

import com.jaldelia.activity.DialogUtils;
import com.jaldelia.network.HttpResponse;
import com.jaldelia.network.ResponseCallback;

import org.json.JSONObject;

class GroupCallResponseCallback implements ResponseCallback {

    final GroupCallStarter parent;

    GroupCallResponseCallback(GroupCallStarter parent) {
        this.parent = parent;
    }

    @Override
    public void onResponse(HttpResponse response) {

        if (response.isSuccess() && response.getJsonObject() != null) {
            // The call may have ended while the request was in flight, leaving currentCall null.
            if (parent.owner.currentCall != null) {

                JSONObject object = response.getJsonObject();

                // Save call settings from the server
                parent.owner.currentCall.readJson(object.optJSONObject("call"));
            }
        }
        else {
            DialogUtils.showMessage(parent.activity, response.getErrorMessage());
        }
    }
}
