/*
 * Pages the public groups tab when scrolling stops at the end of its list and no request is in
 * flight. onScroll is left empty because only the idle state matters.
 */
package com.jaldelia.fragment.group;

import android.view.View;
import android.widget.AbsListView;

class PublicGroupsTabScrollListener implements AbsListView.OnScrollListener {
    final PublicGroupsTabFragment fragment;
    PublicGroupsTabScrollListener(PublicGroupsTabFragment owner) {
        fragment = owner;
    }
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // Header and footer counts are subtracted from the last visible position. For example,
            // with no headers or footers and 15 items, a last visible position of 14 satisfies 14
            // >= 14. The spinner must be GONE; an INVISIBLE spinner also blocks paging.
            if ((fragment.listView.getLastVisiblePosition() - fragment.listView.getHeaderViewsCount() - fragment.listView.getFooterViewsCount()) >= (fragment.adapter.getCount() - 1) && fragment.progressBar.getVisibility() == View.GONE) {
                fragment.refresh();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
