/*
 * Sends a like request for the reply at its row position when the like text is tapped.
 */
package com.jaldelia.adapter;

import android.view.View;

import com.jaldelia.data.group.GroupRepository;

class LikeClickListener implements View.OnClickListener {

    final GroupPostCommentAdapter adapter;
    final int position;

    LikeClickListener(GroupPostCommentAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Always passes true; LikeResultCallback receives the tapped view so it can relabel it
        // when the new count arrives.
        GroupRepository.getInstance().setLiked(adapter.getPost(position), true,
                new LikeResultCallback(this, view));
    }
}
