/*
 * Click handler for a post's like area. It marks the post as waiting on a like or unlike, redraws
 * the row, then sends the request through GroupRepository, and GroupPostLikeCallback completes it.
 */
package com.jaldelia.view;

import android.view.View;

import com.jaldelia.data.group.GroupPost;
import com.jaldelia.data.group.GroupRepository;
import com.jaldelia.data.group.Post;

class GroupPostLikeListener implements View.OnClickListener {

    final GroupPostRowView postRow;
    final GroupPost post;


    GroupPostLikeListener(GroupPostRowView postRow, GroupPost post) {
        this.postRow = postRow;
        this.post = post;
    }

    @Override
    public void onClick(final View v) {
        // The view stays unclickable until the callback runs, so a second tap cannot start another
        // request in the meantime.
        v.setClickable(false);

        if (post.getLikeState() == Post.LikeState.Liked) {
            post.setLikeState(Post.LikeState.RequestingUnlike);

        } else if (post.getLikeState() == Post.LikeState.UnLiked) {
            post.setLikeState(Post.LikeState.RequestingLike);
        }

        postRow.updateLikeState(post);

        GroupRepository.getInstance().setLiked(post, false, new GroupPostLikeCallback(this, v));


    }
}
