/*
 * Asks the repository for the next page of group members when the participant list stops at its
 * bottom.
 */
package com.jaldelia.fragment.group;

import android.view.View;
import android.widget.AbsListView;

import com.jaldelia.data.group.GroupRepository;

class ParticipantsScrollListener implements AbsListView.OnScrollListener {
    final GroupParticipantsFragment fragment;

    ParticipantsScrollListener(GroupParticipantsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        if (i == SCROLL_STATE_IDLE) {
            // The bottom test is the same one CommentsScrollListener uses for the comment list.
            if (fragment.participantsListView.getLastVisiblePosition() - fragment.participantsListView.getHeaderViewsCount() -
                    fragment.participantsListView.getFooterViewsCount() >= (fragment.participantsAdapter.getCount() - 1)) {
                // A visible bar marks a page in flight, so repeated idle events don't start a
                // second load. onGroupInfoChanged hides the bar, and hasMore stops paging after an
                // empty page.
                if (fragment.hasMore && fragment.progressBar.getVisibility() != View.VISIBLE) {
                    fragment.progressBar.setVisibility(View.VISIBLE);
                    GroupRepository.getInstance().loadMembersPage(fragment.refresh());
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {
    }
}
