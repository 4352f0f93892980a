/*
 * Finishes a comment page load: the Boolean result becomes hasMore, the swipe spinner and progress
 * bar are both turned off, and the list is redrawn.
 */
package com.jaldelia.fragment.group;

import android.view.View;

import com.jaldelia.core.Callback;

class PostsRefreshResultListener implements Callback<Boolean> {
    final GroupPostFragment fragment;

    PostsRefreshResultListener(GroupPostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Boolean result) {
        fragment.hasMore = result;
        fragment.swipeRefreshLayout.setRefreshing(false);
        fragment.progressBar.setVisibility(View.GONE);
        fragment.postAdapter.notifyDataSetChanged();
    }
}
