/*
 * Starts loading the next page of the private groups grid when scrolling comes to rest, by calling
 * the owner's refresh().
 */
package com.jaldelia.fragment.group;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;

class PrivateGroupsScrollListener extends RecyclerView.OnScrollListener {
    final PrivateGroupsFragment fragment;

    PrivateGroupsScrollListener(PrivateGroupsFragment owner) {
        fragment = owner;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // The cast relies on the GridLayoutManager that PrivateGroupsFragment installs in
        // createContentView.
        GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
        // Checked only when scrolling stops, not on every scroll step.
        if (newState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // Fetches the next page when the last visible item is the last adapter position, more pages remain
            // and no spinner shows.
            if ((manager.findLastVisibleItemPosition() == fragment.adapter.getItemCount() - 1)
                    && fragment.hasMore && fragment.progressBar.getVisibility() != View.VISIBLE) {
                // For example, with 11 adapter items and position 10 the last visible one, 10
                // equals 11 - 1 and a page is requested. refresh() also checks visibility, hasMore
                // and the spinner itself.
                fragment.refresh();
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }
}
