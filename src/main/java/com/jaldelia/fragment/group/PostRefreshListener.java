/*
 * Redraws the comment list when the pull-to-refresh reload returns a post; a null post changes
 * nothing. Turning off the spinner is left to PostsRefreshResultListener.
 */
package com.jaldelia.fragment.group;

import com.jaldelia.core.Callback;
import com.jaldelia.data.group.GroupPost;

class PostRefreshListener implements Callback<GroupPost> {
    final GroupPostFragment fragment;

    PostRefreshListener(GroupPostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(GroupPost post) {
        if (post != null) {
            fragment.postAdapter.notifyDataSetChanged();
        }
    }
}
