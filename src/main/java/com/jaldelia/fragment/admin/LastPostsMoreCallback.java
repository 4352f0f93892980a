/*
 * Appends a page of older posts, fetched by LastPostsScrollListener, to the end of the fragment's
 * list. It also hides the progress bar, which lets the scroll listener start another load.
 */
package com.jaldelia.fragment.admin;

import android.view.View;

import com.jaldelia.data.group.GroupPost;
import com.jaldelia.data.group.GroupRepository;
import com.jaldelia.network.HttpResponse;
import com.jaldelia.network.ResponseCallback;

import java.util.List;

import org.json.JSONArray;

class LastPostsMoreCallback implements ResponseCallback {
    /**
     * This field holds the scroll listener despite its name; the fragment is reached through that
     * listener's own field.
     */
    final LastPostsScrollListener fragment;

    LastPostsMoreCallback(LastPostsScrollListener fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(HttpResponse response) {
        if (!fragment.fragment.isVisible()) return;
        fragment.fragment.progressBar.setVisibility(View.INVISIBLE);
        if (response.isSuccess()) {
            JSONArray jsonArray = response.getJsonArray();
            List<GroupPost> newPosts = GroupRepository.getInstance().getPostStore().parseList(jsonArray);
            fragment.fragment.posts.addAll(newPosts);
            fragment.fragment.adapter.notifyDataSetChanged();
        }
    }
}
