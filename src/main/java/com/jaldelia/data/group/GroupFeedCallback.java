package com.jaldelia.data.group;

import com.jaldelia.core.Callback;
import com.jaldelia.network.HttpResponse;
import com.jaldelia.network.ResponseCallback;

import org.json.JSONArray;

/**
 * Adds fetched groups to the repository's feed and keeps its two counters in step.
 */
class GroupFeedCallback implements ResponseCallback {
    final GroupRepository repository;
    final Callback callback;

    GroupFeedCallback(GroupRepository repository, Callback callback) {
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public void onResponse(HttpResponse response) {
        if (response.isSuccess() && response.getJsonArray() != null) {
            JSONArray jsonArray = response.getJsonArray();
            // An empty page reports false, meaning nothing more was loaded.
            if (jsonArray.length() == 0) {
                callback.onResult(false);
                return;
            }

            for (int i = 0; i < jsonArray.length(); i++) {
                Group group = repository.groupStore.parseAndStore(jsonArray.optJSONObject(i));
                // Private non-channels increase the post count and public groups the reply count,
                // only when not already held. Private channels are counted nowhere.
                if (group.isPrivate() && !group.isChannel() && !repository.groupList.getLikedPosts().contains(group)) {
                    repository.groupList.setPostCount(repository.groupList.getPostCount() + 1);
                } else if (!group.isPrivate() && !repository.groupList.getUnlikedPosts().contains(group)) {
                    repository.groupList.setReplyCount(repository.groupList.getReplyCount() + 1);
                }
                // Counters are checked before adding, since the contains test needs the state
                // before the add.
                repository.groupList.add(group);
            }
            callback.onResult(true);
            return;
        }
        callback.onResult(true);
    }
}
