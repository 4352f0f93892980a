/*
 * Completes a pull-to-refresh on LastPostsFragment. It stops the refresh indicator and puts the
 * returned posts at the top of the list, keeping the list newest first.
 */
package com.jaldelia.fragment.admin;

import com.jaldelia.data.group.GroupPost;
import com.jaldelia.data.group.GroupRepository;
import com.jaldelia.network.HttpResponse;
import com.jaldelia.network.ResponseCallback;

import java.util.List;

import org.json.JSONArray;

class LastPostsRefreshCallback implements ResponseCallback {
    final LastPostsFragment fragment;

    LastPostsRefreshCallback(LastPostsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(HttpResponse response) {
        if (!fragment.isVisible()) return;
        fragment.refreshLayout.setRefreshing(false);
        if (response.isSuccess()) {
            JSONArray jsonArray = response.getJsonArray();
            List<GroupPost> newPosts = GroupRepository.getInstance().getPostStore().parseList(jsonArray);
            // Inserting at index 0 keeps the reply's own order in front. For example, 3 new posts
            // and 20 old ones give 23, with the new posts at indexes 0 to 2.
            fragment.posts.addAll(0, newPosts);
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
