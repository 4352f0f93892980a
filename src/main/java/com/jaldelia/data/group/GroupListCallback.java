/*
 * Parses every group in the response array into the group store, appends each one to the caller's
 * list and hands that list to the callback.
 */
package com.jaldelia.data.group;

import com.jaldelia.core.Callback;
import com.jaldelia.network.HttpResponse;
import com.jaldelia.network.ResponseCallback;

import java.util.List;

import org.json.JSONArray;

class GroupListCallback implements ResponseCallback {
    final Callback callback;
    final List groups;
    final GroupRepository repository;

    GroupListCallback(GroupRepository repository, Callback callback, List groups) {
        this.repository = repository;
        this.callback = callback;
        this.groups = groups;
    }

    @Override
    public void onResponse(HttpResponse response) {
        // The success flag is not checked; only whether an array is present matters.
        JSONArray jsonArray = response.getJsonArray();
        if (jsonArray != null) {
            // An empty array yields null instead of the list.
            if (jsonArray.length() == 0) {
                callback.onResult(null);
                return;
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                Group next = repository.groupStore.parseAndStore(jsonArray.optJSONObject(i));
                groups.add(next);
            }
        }

        // When there is no array, the caller's list is handed back untouched.
        callback.onResult(groups);
    }
}
