/*
 * Requests the next page of global search results when scrolling stops at the end of the list.
 */
package com.jaldelia.fragment.contacts;

import android.widget.AbsListView;

import com.jaldelia.data.user.User;

class GlobalSearchScrollListener implements AbsListView.OnScrollListener {
    final GlobalSearchFragment owner;

    GlobalSearchScrollListener(GlobalSearchFragment globalSearchFragment) {
        owner = globalSearchFragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Load the next page once the list has stopped at its last item
        if (scrollState == SCROLL_STATE_IDLE) {
            // Example: with 20 results and no headers or footers, a last visible position of 19
            // meets 19 >= 20 - 1, so the page after the 20th user's id is requested. The count
            // check keeps the code from reading an item out of an empty adapter.
            if ((owner.resultsList.getLastVisiblePosition() - owner.resultsList.getHeaderViewsCount() - owner.resultsList.getFooterViewsCount() >= (owner.adapter.getCount() - 1)) &&  owner.adapter.getCount()!=0) {
                User user = owner.adapter.getItem(owner.adapter.getCount() - 1);
                owner.search(owner.searchView.getText(), user.getId());
            }
        }
    }

    @Override
    public void onScroll(AbsListView allListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
