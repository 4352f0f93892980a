/*
 * Finishes a like or unlike request started by GroupPostLikeListener. It re-enables the tapped
 * view, settles the post's pending like state and count, then redraws the row's like label and
 * count.
 */
package com.jaldelia.view;

import android.view.View;

import com.jaldelia.core.Callback;
import com.jaldelia.data.group.Post;

class GroupPostLikeCallback implements Callback<Integer> {

    final GroupPostLikeListener likeListener;
    final View view;

    GroupPostLikeCallback(GroupPostLikeListener likeListener, View v) {
        this.likeListener = likeListener;
        view = v;
    }

    @Override
    public void onResult(Integer result) {
        // The view is re-enabled whatever the result, so after a failure the user can tap again.
        view.setClickable(true);

        // -1 signals a failed request; the pending state is kept then
        if (result != -1) {
            // On success the pending state is settled. For example, RequestingUnlike becomes
            // UnLiked with the count dropping from 12 to 11, and RequestingLike becomes Liked with
            // 12 rising to 13.
            if (likeListener.post.getLikeState() == Post.LikeState.RequestingUnlike) {
                likeListener.post.setLikeState(Post.LikeState.UnLiked);
                likeListener.post.setLikeCount(likeListener.post.getLikeCount() - 1);
            } else if (likeListener.post.getLikeState() == Post.LikeState.RequestingLike) {
                likeListener.post.setLikeState(Post.LikeState.Liked);
                likeListener.post.setLikeCount(likeListener.post.getLikeCount() + 1);
            }
        }

        likeListener.postRow.updateLikeState(likeListener.post);
        likeListener.postRow.likesCountView.setText(Integer.toString(likeListener.post.getLikeCount()));
    }
}
