/*
 * Builds the trending group list from a response, each entry parsed and stored through the group
 * store. The callback always gets a list, which is empty when the request fails or has no array.
 */
package com.jaldelia.data.group;

import com.jaldelia.core.Callback;
import com.jaldelia.network.HttpResponse;
import com.jaldelia.network.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

class TrendingGroupsCallback implements ResponseCallback {

    final GroupRepository repository;
    final Callback callback;

    TrendingGroupsCallback(GroupRepository repository, Callback callback) {
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public void onResponse(HttpResponse response) {
        if (response.isSuccess() && response.getJsonArray() != null) {
            List<Group> groups = new ArrayList<>();
            JSONArray array = response.getJsonArray();
            for (int i = 0; i < array.length(); i++) {
                // The store is reached through GroupRepository.getInstance() rather than the
                // repository field held by this callback.
                groups.add(GroupRepository.getInstance().getGroupStore().parseAndStore(array.optJSONObject(i)));
            }
            callback.onResult(groups);
        } else {
            callback.onResult(new ArrayList<Group>());
        }
    }
}
