/*
 * Parses a groups array into the repository's store and gives the callback a new list of the
 * groups. It passes null when the request failed or the body has no array, and an empty list for
 * an empty array.
 */
package com.jaldelia.data.group;

import com.jaldelia.core.Callback;
import com.jaldelia.network.HttpResponse;
import com.jaldelia.network.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

class GroupsListCallback implements ResponseCallback {
    final Callback callback;
    final GroupRepository repository;

    GroupsListCallback(GroupRepository repository, Callback callback) {
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public void onResponse(HttpResponse response) {
        if (response.isSuccess() && response.getJsonArray() != null) {
            List<Group> groups = new ArrayList<>();

            JSONArray jsonArray = response.getJsonArray();
            // The list keeps the order of the array.
            for (int i = 0; i < jsonArray.length(); i++) {
                Group next = repository.getGroupStore().parseAndStore(jsonArray.optJSONObject(i));
                groups.add(next);
            }

            callback.onResult(groups);
        } else {
            callback.onResult(null);
        }
    }
}
