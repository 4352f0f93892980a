/*
 * Starts a like toggle: disables the button so a second tap can't send another request, moves
 * Liked to RequestingUnlike or UnLiked to RequestingLike, redraws, then sends the request with a
 * LikeResponseCallback that re-enables the button.
 */
package com.jaldelia.adapter;

import android.view.View;

import com.jaldelia.data.group.GroupPost;
import com.jaldelia.data.group.GroupRepository;
import com.jaldelia.data.group.Post;

class PostLikeClickListener implements View.OnClickListener {
    final GroupPostAdapter adapter;
    final GroupPost post;

    PostLikeClickListener(GroupPostAdapter adapter, GroupPost post) {
        this.adapter = adapter;
        this.post = post;
    }

    @Override
    public void onClick(final View view) {
        view.setClickable(false);

        if (post.getLikeState() == Post.LikeState.Liked) {
            post.setLikeState(Post.LikeState.RequestingUnlike);
        } else if (post.getLikeState() == Post.LikeState.UnLiked) {
            post.setLikeState(Post.LikeState.RequestingLike);
        }
        adapter.updateLikeState(post);

        GroupRepository.getInstance().setLiked(post, false, new LikeResponseCallback(this, view));
    }
}
