/*
 * Opens a post's own screen on tap by giving the post to a new GroupPostFragment and showing it
 * through the MainActivity that must be the adapter's context.
 */
package com.jaldelia.adapter;

import android.view.View;

import com.jaldelia.activity.MainActivity;
import com.jaldelia.data.group.GroupPost;
import com.jaldelia.fragment.group.GroupPostFragment;

class PostOpenClickListener implements View.OnClickListener {
    final GroupPostAdapter adapter;
    final GroupPost post;

    PostOpenClickListener(GroupPostAdapter adapter, GroupPost post) {
        this.adapter = adapter;
        this.post = post;
    }

    @Override
    public void onClick(View view) {
        GroupPostFragment fragment = new GroupPostFragment();
        fragment.setPost(post);
        ((MainActivity) adapter.getContext()).showFragment(fragment, true);
    }
}
