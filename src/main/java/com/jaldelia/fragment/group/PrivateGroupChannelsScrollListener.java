/*
 * Pages the channel list of PrivateGroupChannelsFragment. When scrolling settles with the last
 * adapter row visible, no load in flight and hasMore set, it shows the progress bar and asks
 * GroupRepository for the next sub-group page. That page's result goes to
 * PrivateGroupChannelsPageCallback.
 */
package com.jaldelia.fragment.group;

import android.view.View;
import android.widget.AbsListView;

import com.jaldelia.data.group.GroupRepository;

class PrivateGroupChannelsScrollListener implements AbsListView.OnScrollListener {
    final PrivateGroupChannelsFragment owner;

    PrivateGroupChannelsScrollListener(PrivateGroupChannelsFragment channelsFragment) {
        this.owner = channelsFragment;
    }

    // Loads the next page when scrolling stops at the last item.
    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        // Compares the raw last visible position for exact equality, with no header or footer
        // adjustment. For example, with 15 rows it fires only when position 14 is the last one
        // visible.
        if (i == SCROLL_STATE_IDLE && this.owner.listView.getLastVisiblePosition() == this.owner.adapter.getCount() - 1 && this.owner.progressBar.getVisibility() != View.VISIBLE && this.owner.hasMore) {
            this.owner.progressBar.setVisibility(View.VISIBLE);
            GroupRepository.getInstance().loadSubGroupsPage(this.owner.refresh(), new PrivateGroupChannelsPageCallback(this));
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i2, int i3) {
    }
}
