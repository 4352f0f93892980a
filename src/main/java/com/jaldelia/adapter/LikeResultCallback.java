package com.jaldelia.adapter;

import android.view.View;
import android.widget.TextView;

import com.jaldelia.core.Callback;

class LikeResultCallback implements Callback<Integer> {

    final LikeClickListener clickListener;
    final View view;

    LikeResultCallback(LikeClickListener clickListener, View view) {
        this.clickListener = clickListener;
        this.view = view;
    }

    @Override
    public void onResult(Integer newLikesCount) {
        // A result of -1 leaves the stored count and the list unchanged. setupLikeButton runs in
        // both cases.
        if (newLikesCount != -1) {
            clickListener.adapter.getPost(clickListener.position).setLikeCount(newLikesCount);
            clickListener.adapter.notifyDataSetChanged();
        }
        clickListener.adapter.setupLikeButton(clickListener.position, (TextView) view);
    }
}
