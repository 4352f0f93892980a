/*
 * Reports a groups response as a Pair. On success, the first part holds the parsed and stored
 * groups and the second part is null. Otherwise, the first part is null and the second holds the
 * response code, so the callback can tell failures apart by code.
 */
package com.jaldelia.data.group;

import android.util.Pair;

import com.jaldelia.core.Callback;
import com.jaldelia.network.HttpResponse;
import com.jaldelia.network.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

class GroupPairCallback implements ResponseCallback {
    final Callback callback;
    final GroupRepository repository;

    GroupPairCallback(GroupRepository repository, Callback callback) {
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public void onResponse(HttpResponse response) {
        if (response.isSuccess() && response.getJsonArray() != null) {
            JSONArray jsonArray = response.getJsonArray();
            List groups = new ArrayList<Group>();
            // An empty array still counts as success and gives an empty list.
            for (int i = 0; i < jsonArray.length(); i++) {
                Group group = repository.groupStore.parseAndStore(jsonArray.optJSONObject(i));
                groups.add(group);
            }

            callback.onResult(new Pair<>(groups, null));
            return;
        }

        callback.onResult(new Pair<>(null, response.getCode()));
    }
}
