/*
 * Response callback for AllCallsFragment's invitation SMS request. A successful response calls the
 * fragment's startCall to open contacts; any other response does nothing.
 */
package com.jaldelia.fragment.call;

import com.jaldelia.network.HttpResponse;
import com.jaldelia.network.ResponseCallback;

class CallStartListener implements ResponseCallback
{
    final AllCallsFragment owner;

    CallStartListener(AllCallsFragment owner)
    {
        this.owner = owner;
    }
    @Override
        public void onResponse(HttpResponse response)
        {
            if (response.isSuccess()) {
                owner.startCall();
            }
        }


}
