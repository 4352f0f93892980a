package com.jaldelia.adapter;

import android.view.View;
import android.widget.TextView;

import com.jaldelia.core.Callback;
import com.jaldelia.data.group.Post;

class LikeResultCallback implements Callback<Integer> {

    final LikeClickListener clickListener;
    final View view;

    LikeResultCallback(LikeClickListener clickListener, View view) {
        this.clickListener = clickListener;
        this.view = view;
    }

    @Override
    public void onResult(Integer newLikesCount) {
        // A result of -1 leaves the stored count, the like state and the list unchanged.
        // setupLikeButton runs in both cases.
        if (newLikesCount != -1) {
            clickListener.adapter.getPost(clickListener.position).setLikeCount(newLikesCount);
            // The request liked an unliked comment and unliked a liked one: the next tap reverses it.
            clickListener.adapter.getPost(clickListener.position).setLikeState(clickListener.adapter.getPost(clickListener.position).getLikeState() == Post.LikeState.Liked ? Post.LikeState.UnLiked : Post.LikeState.Liked);
            clickListener.adapter.notifyDataSetChanged();
        }
        clickListener.adapter.setupLikeButton(clickListener.position, (TextView) view);
    }
}
