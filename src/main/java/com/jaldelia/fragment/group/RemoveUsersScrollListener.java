/*
 * Requests another page of members for the shown group when the remove members list stops
 * scrolling at its last row. New members reach the screen through
 * RemoveUsersFragment.onGroupInfoChanged, which drops users already listed.
 */
package com.jaldelia.fragment.group;

import android.widget.AbsListView;

import com.jaldelia.data.group.GroupRepository;

class RemoveUsersScrollListener implements AbsListView.OnScrollListener {
    final RemoveUsersFragment fragment;

    RemoveUsersScrollListener(RemoveUsersFragment owner) {
        fragment = owner;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Checked only when scrolling stops, not while it is under way.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // Each time scrolling stops at the last row, loadMembersPage is requested again for
            // the same group.
            if ((fragment.usersListView.getLastVisiblePosition() - fragment.usersListView.getHeaderViewsCount() - fragment.usersListView.getFooterViewsCount()) >= (fragment.usersAdapter.getCount() - 1)) {
                // For example, with no headers or footers and 10 rows, a last visible position of
                // 9 satisfies 9 >= 9 and triggers the request.
                GroupRepository.getInstance().loadMembersPage(fragment.refresh());
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
