/*
 * Completes the first load of LastPostsFragment. It hides the progress bar, which also allows
 * scroll loading, and replaces the list with the parsed posts.
 */
package com.jaldelia.fragment.admin;

import android.view.View;

import com.jaldelia.data.group.GroupPost;
import com.jaldelia.data.group.GroupRepository;
import com.jaldelia.network.HttpResponse;
import com.jaldelia.network.ResponseCallback;

import java.util.List;

import org.json.JSONArray;

class LastPostsReloadCallback implements ResponseCallback {

    final LastPostsFragment fragment;

    LastPostsReloadCallback(LastPostsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(HttpResponse response) {
        if (!fragment.isVisible()) return;
        fragment.progressBar.setVisibility(View.INVISIBLE);
        if (response.isSuccess()) {
            JSONArray jsonArray = response.getJsonArray();
            List<GroupPost> newPosts = GroupRepository.getInstance().getPostStore().parseList(jsonArray);
            // Clearing before adding makes this a full replace, so posts from any earlier load are
            // dropped.
            fragment.posts.clear();
            fragment.posts.addAll(newPosts);
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
