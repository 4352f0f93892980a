package com.jaldelia.data.group;

import com.jaldelia.data.user.User;
import com.jaldelia.manager.FriendManager;
import com.jaldelia.network.HttpResponse;
import com.jaldelia.network.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Resolves channel member JSON into users and attaches them to the group.
 */
class ChannelMembersCallback implements ResponseCallback {
    final Group group;
    final GroupRepository repository;

    ChannelMembersCallback(GroupRepository repository, Group group) {
        this.repository = repository;
        this.group = group;
    }

    @Override
    public void onResponse(HttpResponse response) {
        if (response.isSuccess()) {
            List<User> users = new ArrayList<>();
            if (response.getJsonArray() != null) {
                JSONArray jsonArray = response.getJsonArray();
                FriendManager friendManager = FriendManager.getInstance();
                JSONObject obj;
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                            // A malformed element is logged and skipped, and the rest are still
                            // read.
                            obj = jsonArray.getJSONObject(i);
                            // Each user is resolved from its JSON through the friend list.
                            User friend = friendManager.getFriends().parseAndStore(obj);
                            users.add(friend);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // Users are appended to the existing list, not swapped in for it.
            group.getPosts().addAll(users);
            // Listeners are notified on every success, even when no users were read.
            repository.notifyGroupInfoListeners(users);
        }
    }
}
