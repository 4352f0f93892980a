/*
 * After the server accepts a new group post, this bumps the parent group's post count and moves
 * the post in the post store from its local id to the server's group_post_id. It then marks the
 * post Sent and notifies repository listeners; a failed response changes nothing.
 */
package com.jaldelia.data.group;

import com.jaldelia.data.SyncState;
import com.jaldelia.network.HttpResponse;
import com.jaldelia.network.ResponseCallback;

class GroupPostSentCallback implements ResponseCallback {

    final GroupRepository repository;
    final GroupPost post;

    GroupPostSentCallback(GroupRepository repository, GroupPost post) {
        this.repository = repository;
        this.post = post;
    }

    @Override
    public void onResponse(HttpResponse response) {
        if (response.isSuccess()) {
            post.getParentGroup().setPostCount(post.getParentGroup().getPostCount() + 1);
            String id = response.getJsonObject().optString("group_post_id");

            repository.postStore.rename(post.getId(), id);
            post.setSyncState(SyncState.Sent);
            repository.notifyChange(GroupRepository.ChangeEvent.Post);
        }
    }
}
