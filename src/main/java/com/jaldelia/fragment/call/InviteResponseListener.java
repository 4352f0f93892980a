/*
 * Handles the response to the invitation SMS request. A successful response calls startCalling,
 * which opens the contacts screen. Any other response changes nothing.
 */
package com.jaldelia.fragment.call;

import com.jaldelia.network.HttpResponse;
import com.jaldelia.network.ResponseCallback;

class InviteResponseListener implements ResponseCallback {
    final RecentCallsFragment fragment;
    InviteResponseListener(RecentCallsFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onResponse(HttpResponse response) {
        if (response.isSuccess()) {
            fragment.startCalling();
        }
    }

}
