/*
 * Loads older comments when the comment list comes to rest at its bottom. It asks
 * GroupPostFragment.loadComments for the page before the last item's id.
 */
package com.jaldelia.fragment.group;

import android.view.View;
import android.widget.AbsListView;

class CommentsScrollListener implements AbsListView.OnScrollListener {
    final GroupPostFragment fragment;

    CommentsScrollListener(GroupPostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        if (i == SCROLL_STATE_IDLE) {
            // Example: with one header, no footers and 21 adapter items, a last visible position
            // of 21 gives 21 - 1 - 0 = 20, which meets 21 - 1, so the bottom counts as reached.
            if (fragment.listView.getLastVisiblePosition() - fragment.listView.getHeaderViewsCount() -
                    fragment.listView.getFooterViewsCount() >= (fragment.postAdapter.getCount() - 1)) {
                // A visible bar means a load is in flight. loadComments shows the bar again because
                // newer is null here.
                if (fragment.progressBar.getVisibility() == View.GONE) {
                    // Paging needs more than one item in the adapter.
                    if (fragment.postAdapter.getCount() > 1) {
                        if (fragment.hasMore && fragment.hasMore) {
                            fragment.loadComments(null, fragment.postAdapter.getPost(fragment.postAdapter.getCount() - 1).getId(), fragment.refresh());
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleCount, int totalItemCount) {

    }
}
