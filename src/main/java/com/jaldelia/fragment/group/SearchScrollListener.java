/*
 * Loads the next chunk of search results when scrolling stops at the end of the list.
 */
package com.jaldelia.fragment.group;

import android.view.View;
import android.widget.AbsListView;

class SearchScrollListener implements AbsListView.OnScrollListener {
    final GroupSearchFragment owner;

    SearchScrollListener(GroupSearchFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        if (i == SCROLL_STATE_IDLE) {
            // Requires the last row visible, no search in flight (progress bar gone) and more
            // pages left. With 20 rows and no headers, last position 19 meets 19 and loadResults
            // gets 20.
            if (owner.listView.getLastVisiblePosition() - owner.listView.getHeaderViewsCount() - owner.listView.getFooterViewsCount() >= (owner.listView.getCount() - 1)&&
                    owner.progressBar.getVisibility()==View.GONE&&owner.hasMorePages) {
                owner.loadResults(owner.results.size());
            }
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {
        ;
    }
}
