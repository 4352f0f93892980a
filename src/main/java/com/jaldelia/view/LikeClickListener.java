/*
 * Starts a like or unlike for a post. The button is disabled, the post moves into a requesting
 * state, and the request goes to GroupRepository with a callback that settles the result.
 */
package com.jaldelia.view;

import android.view.View;

import com.jaldelia.data.group.GroupRepository;
import com.jaldelia.data.group.Post;

class LikeClickListener implements View.OnClickListener {
    final PostView postView;

    LikeClickListener(PostView postView) {
        this.postView = postView;
    }

    @Override
    public void onClick(View view) {
        // Clicks stay blocked until the response callback makes the button clickable again.
        view.setClickable(false);
        view.setActivated(true);

        if (postView.getPost().getLikeState() == Post.LikeState.Liked)
            postView.getPost().setLikeState(Post.LikeState.RequestingUnlike);
        else if (postView.getPost().getLikeState() == Post.LikeState.UnLiked)
            postView.getPost().setLikeState(Post.LikeState.RequestingLike);

        postView.refreshLikeState(postView.getPost());

        GroupRepository.getInstance().setLiked(postView.getPost(), false, new LikeResponseCallback(this, view));
    }
}
