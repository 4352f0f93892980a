package com.jaldelia.fragment.group;

import android.view.View;
import android.widget.AbsListView;

class TrendingScrollListener implements AbsListView.OnScrollListener {
    final NearbyGroupsFragment owner;

    TrendingScrollListener(NearbyGroupsFragment fragment) {
        this.owner = fragment;
    }

    // Loads the next page when scrolling stops at the end of the list.
    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        if (i == SCROLL_STATE_IDLE) {
            int lastVisiblePosition = this.owner.listView.getLastVisiblePosition() - this.owner.listView.getHeaderViewsCount();
            int footerViewsCount = this.owner.listView.getFooterViewsCount();
            // This requires the bar to be exactly GONE, so INVISIBLE also blocks paging.
            // hasMore stops paging after an empty page.
            if (lastVisiblePosition - footerViewsCount >= this.owner.adapter.getCount() - 1 && this.owner.hasMore && this.owner.progressBar.getVisibility() == View.GONE) {
                this.owner.progressBar.setVisibility(View.VISIBLE);
                if (this.owner.lastLocation != null) {
                    // The offset is the current list size: with 20 groups loaded, the request
                    // starts at 20.
                    NearbyGroupsFragment.access$2600(this.owner, this.owner.groups.size(), this.owner.lastLocation);
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i2, int i3) {
    }
}
