/*
 * Handles the server reply to group creation. On success it moves the locally created group to the
 * server's id and stores the parsed group. It puts any returned channel first among the group's
 * subgroups, lists the group as joined and reports null. Otherwise it reports the response's error
 * message.
 */
package com.jaldelia.data.group;

import com.jaldelia.core.Callback;
import com.jaldelia.manager.SessionManager;
import com.jaldelia.network.HttpResponse;
import com.jaldelia.network.ResponseCallback;

import org.json.JSONObject;

class CreateGroupCallback implements ResponseCallback {
    final GroupRepository repository;
    final Group group;
    final Callback callback;

    CreateGroupCallback(GroupRepository repository, Group group, Callback callback) {
        this.repository = repository;
        this.group = group;
        this.callback = callback;
    }

    @Override
    public void onResponse(HttpResponse response) {
        if (response.isSuccess() && response.getJsonObject() != null) {
            JSONObject jsonGroup = response.getJsonObject().optJSONObject("group");
            // Re-keys the stored group from its local id to the server's "_id" before the group
            // object is parsed and stored below.
            repository.getGroupStore().rename(group.getId(), jsonGroup.optString("_id"));

            // This local group shadows the field and is the stored object for the parsed JSON.
            Group group = repository.getGroupStore().parseAndStore(jsonGroup);
            if (response.getJsonObject().optJSONObject("channel") != null) {
                Group channel = repository.getGroupStore().parseAndStore(response.getJsonObject().optJSONObject("channel"));
                // The channel is removed and then inserted at index 0, so it ends up once, at the
                // front of the subgroups.
                group.getSubGroups().remove(channel);
                SessionManager.getInstance().getCurrentUser().getJoinedGroups().add(channel.getId());
                group.getSubGroups().add(0, channel);
            }

            repository.setGroupJoined(group, false);
            callback.onResult(null);
        } else {
            callback.onResult(response.getErrorMessage());
        }
    }
}
