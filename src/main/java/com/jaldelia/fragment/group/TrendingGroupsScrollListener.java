/*
 * Pages the trending groups list when scrolling stops at its last row, more pages remain, and no
 * request is in flight.
 */
package com.jaldelia.fragment.group;

import android.view.View;
import android.widget.AbsListView;

class TrendingGroupsScrollListener implements AbsListView.OnScrollListener {
    final TrendingGroupsFragment fragment;

    TrendingGroupsScrollListener(TrendingGroupsFragment owner) {
        fragment = owner;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // Header and footer counts are subtracted first. For example, with 20 items and none
            // of either, a last visible position of 19 reaches 20 - 1.
            if ((fragment.listView.getLastVisiblePosition() - fragment.listView.getHeaderViewsCount() - fragment.listView.getFooterViewsCount()) >= (fragment.adapter.getCount() - 1)) {
                if (fragment.progressBar.getVisibility() == View.GONE && fragment.hasMore) {
                    // The spinner is shown before the request and hidden by
                    // TrendingGroupsLoadCallback, so it also blocks duplicate requests until the
                    // result arrives.
                    fragment.progressBar.setVisibility(View.VISIBLE);
                    fragment.refresh();
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
