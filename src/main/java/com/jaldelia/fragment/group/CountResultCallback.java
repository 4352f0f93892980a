package com.jaldelia.fragment.group;

import android.view.View;

import com.jaldelia.core.Callback;

class CountResultCallback implements Callback<Integer> {
    final PostLikersFragment owner;

    CountResultCallback(PostLikersFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onResult(Integer num) {
        // The bar is hidden on every result, including zero and negative counts.
        this.owner.progressBar.setVisibility(View.GONE);
        if (num.intValue() > 0) {
            // The adapter holds a copy of the likers, so it is refilled from the post.
            this.owner.adapter.clear();
            this.owner.adapter.addAll(this.owner.refresh().getLikers());
            this.owner.adapter.notifyDataSetChanged();
        }
        // -2 clears hasMore, which stops LoadMoreScrollListener from requesting further pages.
        if (num.intValue() == -2) {
            this.owner.hasMore = false;
        }
    }
}
