/*
 * Finishes a like or unlike request: re-enables the like button, settles the post's state and
 * count, then plays a rotation on the like icon whose end updates the row.
 */
package com.jaldelia.adapter;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.jaldelia.R;
import com.jaldelia.core.Callback;
import com.jaldelia.data.group.Post;

class LikeResponseCallback implements Callback<Integer> {
    final PostLikeClickListener likeClick;
    final View view;

    LikeResponseCallback(PostLikeClickListener likeClick, View view) {
        this.likeClick = likeClick;
        this.view = view;
    }

    @Override
    public void onResult(Integer result) {
        view.setClickable(true);

        // A result of -1 leaves the requesting state and count unchanged; any other result
        // completes it, e.g. RequestingLike with 4 likes becomes Liked with 5.
        if (result != -1) {
            if (likeClick.post.getLikeState() == Post.LikeState.RequestingUnlike) {
                likeClick.post.setLikeState(Post.LikeState.UnLiked);
                likeClick.post.setLikeCount(likeClick.post.getLikeCount() - 1);

            } else if (likeClick.post.getLikeState() == Post.LikeState.RequestingLike) {
                likeClick.post.setLikeState(Post.LikeState.Liked);
                likeClick.post.setLikeCount(likeClick.post.getLikeCount() + 1);
            }
        }
        final Animation animation = AnimationUtils.loadAnimation(likeClick.adapter.getContext(), R.anim.rotate_animation);
        animation.setAnimationListener(new LikeAnimationListener(this));
        // The icon is looked up inside the clicked view, so that view must contain
        // likeImageTextView.
        view.findViewById(R.id.likeImageTextView).startAnimation(animation);
    }
}
