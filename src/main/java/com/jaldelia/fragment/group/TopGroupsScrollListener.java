/*
 * Requests the next page of top groups from PopularGroupsFragment when scrolling stops with the
 * last adapter row visible.
 */
package com.jaldelia.fragment.group;

import android.view.View;
import android.widget.AbsListView;

class TopGroupsScrollListener implements AbsListView.OnScrollListener {
    final PopularGroupsFragment owner;

    TopGroupsScrollListener(PopularGroupsFragment fragment) {
        this.owner = fragment;
    }

    // Loads the next page when scrolling stops at the end of the list.
    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        if (i == SCROLL_STATE_IDLE) {
            // Header and footer counts are subtracted, so the comparison is made against adapter
            // rows. For example, with 20 rows and no headers or footers, a last visible position
            // of 19 meets 19 and starts a load.
            int lastVisiblePosition = this.owner.listView.getLastVisiblePosition() - this.owner.listView.getHeaderViewsCount();
            int footerViewsCount = this.owner.listView.getFooterViewsCount();
            // The bar must be exactly GONE. loadMoreGroups then checks again that the fragment is
            // visible and that the bar is not visible.
            if (lastVisiblePosition - footerViewsCount >= this.owner.adapter.getCount() - 1 && this.owner.progressBar.getVisibility() == View.GONE) {
                this.owner.loadMoreGroups();
            }
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i2, int i3) {
    }
}
