/*
 * Loads older posts when scrolling stops with the last row visible. It asks for posts after the
 * last one shown and appends the reply through LastPostsMoreCallback.
 */
package com.jaldelia.fragment.admin;

import android.view.View;
import android.widget.AbsListView;

import com.jaldelia.network.RequestQueue;
import com.jaldelia.network.feed.LastPostsRequest;

class LastPostsScrollListener implements AbsListView.OnScrollListener {
    final LastPostsFragment fragment;

    LastPostsScrollListener(LastPostsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState != SCROLL_STATE_IDLE) {
            return;
        }

        // Same end-of-list test as the user list: the last visible position, less the header and
        // footer counts, is checked against the last adapter index.
        if (fragment.listView.getLastVisiblePosition() -
                fragment.listView.getHeaderViewsCount() -
                fragment.listView.getFooterViewsCount() >=
                fragment.adapter.getCount() - 1) {
            // an invisible progress bar means no load is running
            if (fragment.progressBar.getVisibility() == View.INVISIBLE) {
                // Showing the bar first marks the load as running, so another idle scroll before
                // the reply sends nothing.
                fragment.progressBar.setVisibility(View.VISIBLE);
                String lastId =
                        fragment.posts.size() == 0 ? null : fragment.posts.get(fragment.posts.size() - 1).getId();
                LastPostsRequest request = new LastPostsRequest(null, lastId);
                request.callback = new LastPostsMoreCallback(this);
                RequestQueue.getInstance().addRegular(request);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
