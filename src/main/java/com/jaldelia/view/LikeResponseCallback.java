/*
 * Finishes a like request. It makes the like button clickable again and, unless the result is -1,
 * turns the requesting state into its final state and adjusts the count and the likers list.
 */
package com.jaldelia.view;

import android.view.View;

import com.jaldelia.core.Callback;
import com.jaldelia.core.CommonUtils;
import com.jaldelia.data.group.Post;
import com.jaldelia.manager.SessionManager;

class LikeResponseCallback implements Callback<Integer> {
    final LikeClickListener likeListener;
    final View view;

    LikeResponseCallback(LikeClickListener likeListener, View view) {
        this.likeListener = likeListener;
        this.view = view;
    }

    @Override
    public void onResult(Integer result) {
        view.setClickable(true);
        view.setActivated(true);

        // On -1 the post stays in its requesting state, and refreshLikeState leaves the icon as it
        // is for that state.
        if (result != -1) {
            if (likeListener.postView.getPost().getLikeState() == Post.LikeState.RequestingUnlike) {
                likeListener.postView.getPost().setLikeState(Post.LikeState.UnLiked);
                // Example: unliking a post with 5 likes sets the count to 4 and removes the
                // current user from the likers.
                likeListener.postView.getPost().setLikeCount(likeListener.postView.getPost().getLikeCount() - 1);
                likeListener.postView.getPost().getLikers().remove(SessionManager.getInstance().getCurrentUser());
            } else if (likeListener.postView.getPost().getLikeState() == Post.LikeState.RequestingLike) {
                likeListener.postView.getPost().setLikeState(Post.LikeState.Liked);
                likeListener.postView.getPost().setLikeCount(likeListener.postView.getPost().getLikeCount() + 1);
                likeListener.postView.getPost().getLikers().add(SessionManager.getInstance().getCurrentUser());
            }
        }

        likeListener.postView.refreshLikeState(likeListener.postView.getPost());
        // The count label is redrawn from the post, whatever the result.
        likeListener.postView.likesCountTextView.setText(CommonUtils.formatLikes(likeListener.postView.post));
    }
}
