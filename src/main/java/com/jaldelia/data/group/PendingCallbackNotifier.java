package com.jaldelia.data.group;

import com.jaldelia.core.Callback;
import com.jaldelia.network.HttpResponse;
import com.jaldelia.network.ResponseCallback;

import java.util.List;

import org.json.JSONObject;

class PendingCallbackNotifier implements ResponseCallback {

    final GroupRepository repository;
    final String postId;

    PendingCallbackNotifier(
            GroupRepository repository,
            String postId) {

        this.repository = repository;
        this.postId = postId;
    }

    @Override
    public void onResponse(HttpResponse response) {
        if (response.isSuccess()) {
            JSONObject obj = response.getJsonObject();
            if (obj != null) {
                Comment post = repository.postStore.parseAndStore(obj);
                // Every callback waiting on this post id receives the same parsed post.
                for (Callback callback : (List<Callback>) (List) repository.postRequests.get(postId)) {
                    callback.onResult(post);
                }
            }
        }

        // The waiting list is dropped whether or not the request succeeded, so after a failure
        // those callbacks are never called.
        repository.postRequests.remove(postId);
    }
}
