/*
 * Triggers the next page load when scrolling stops with the last row visible.
 */
package com.jaldelia.fragment.admin;

import android.widget.AbsListView;

class LastOnlineUsersScrollListener implements AbsListView.OnScrollListener  {
    final LastOnlineUsersFragment fragment;

    LastOnlineUsersScrollListener(LastOnlineUsersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState != SCROLL_STATE_IDLE)
            return;
        // The last visible position, less the header and footer counts, is compared with the last
        // adapter index. For example, 20 rows with no headers and a last visible position of 19
        // gives 19 >= 19, which loads more.
        if (fragment.listView.getLastVisiblePosition() -
                fragment.listView.getHeaderViewsCount() -
                fragment.listView.getFooterViewsCount() >=
                fragment.adapter.getCount() - 1) {
            fragment.refresh();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
