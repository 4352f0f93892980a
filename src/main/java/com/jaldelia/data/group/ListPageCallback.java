package com.jaldelia.data.group;

import com.jaldelia.core.Callback;
import com.jaldelia.network.HttpResponse;
import com.jaldelia.network.ResponseCallback;

import org.json.JSONArray;

class ListPageCallback implements ResponseCallback {

    final GroupRepository repository;
    final String afterId;
    final String beforeId;
    final Group user;
    final Callback callback;

    ListPageCallback(
            GroupRepository repository,
            String afterId,
            String beforeId,
            Group user,
            Callback callback) {

        this.repository = repository;
        this.afterId = afterId;
        this.beforeId = beforeId;
        this.user = user;
        this.callback = callback;
    }

    @Override
    public void onResponse(HttpResponse response) {
        if (response.isSuccess()) {
            JSONArray array = response.getJsonArray();
            boolean hasMore = true;
            if (array != null) {
                // An empty page means no more, except for an afterId load, which always reports
                // more; a null array also reports more.
                hasMore = array.length() != 0 || afterId != null;
                for (int i = 0; i < array.length(); i++) {
                    Comment post = repository.postStore.parseAndStore(array.optJSONObject(i));
                    // The first load and older pages (beforeId) append at the end; newer pages are
                    // inserted at index 0 one by one, reversing their order.
                    if (beforeId == null && afterId == null) {
                        user.getMembers().add(post);
                    } else if (beforeId != null) {
                        user.getMembers().add(post);
                    } else {
                        user.getMembers().add(0, post);
                    }
                }
            }

            callback.onResult(hasMore);
        } else {
            // A failure still reaches the callback, so the loading indicators are cleared; more
            // pages may follow.
            callback.onResult(true);
        }
    }
}
