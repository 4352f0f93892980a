package com.jaldelia.fragment.group;

import com.jaldelia.network.HttpResponse;
import com.jaldelia.network.ResponseCallback;

class NetworkStatusListener implements ResponseCallback {
    final GroupPostFragment fragment;

    NetworkStatusListener(GroupPostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(HttpResponse response) {
        // A successful response marks the post from refresh() as viewed; a failure leaves it
        // unchanged.
        if (response.isSuccess()) {
            fragment.refresh().setViewed(true);
        }
    }
}
