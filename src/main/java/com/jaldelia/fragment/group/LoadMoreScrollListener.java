package com.jaldelia.fragment.group;

import android.view.View;
import android.widget.AbsListView;

class LoadMoreScrollListener implements AbsListView.OnScrollListener {
    final PostLikersFragment owner;

    LoadMoreScrollListener(PostLikersFragment fragment) {
        this.owner = fragment;
    }

    // Loads the next page when scrolling stops at the end of the list.
    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        // Only at SCROLL_STATE_IDLE, so the end-of-list check runs once when scrolling stops, not on
        // every frame.
        if (i == SCROLL_STATE_IDLE) {
            int lastVisiblePosition = this.owner.listView.getLastVisiblePosition() - this.owner.listView.getHeaderViewsCount();
            int footerViewsCount = this.owner.listView.getFooterViewsCount();
            // A visible progress bar means a load is in flight, so no second load
            // starts.
            if (lastVisiblePosition - footerViewsCount >= this.owner.adapter.getCount() - 1 && this.owner.hasMore && this.owner.progressBar.getVisibility() != View.VISIBLE) {
                this.owner.progressBar.setVisibility(View.VISIBLE);
                this.owner.loadLikers(this.owner.refresh().getOffset());
            }
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i2, int i3) {
    }
}
