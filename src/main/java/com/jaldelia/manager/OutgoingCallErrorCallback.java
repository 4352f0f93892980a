/*
 * Receives the reply to the direct call request sent by OutgoingCallStarter; successful replies
 * are ignored, and failures show the server's error message in the starting activity.
 */
package com.jaldelia.manager;

import com.jaldelia.activity.DialogUtils;
import com.jaldelia.network.HttpResponse;
import com.jaldelia.network.ResponseCallback;

class OutgoingCallErrorCallback implements ResponseCallback {

    final OutgoingCallStarter parent;

    OutgoingCallErrorCallback(OutgoingCallStarter parent) {
        this.parent = parent;
    }

    @Override
    public void onResponse(HttpResponse response) {

        // Show the error described by the server
        if (!response.isSuccess()) {
            DialogUtils.showMessage(parent.activity, response.getErrorMessage());
        }
    }
}
