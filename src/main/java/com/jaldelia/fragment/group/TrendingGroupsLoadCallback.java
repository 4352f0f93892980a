/*
 * Completes a trending groups request while the fragment is visible. The returned groups are
 * appended to the fragment's own list, an empty page ends paging, and the list is redrawn. Both
 * the bottom spinner and the pull-to-refresh indicator are then cleared.
 */
package com.jaldelia.fragment.group;

import android.view.View;

import com.jaldelia.core.Callback;
import com.jaldelia.data.group.Group;

import java.util.List;

class TrendingGroupsLoadCallback implements Callback<List<Group>> {
    final TrendingGroupsFragment fragment;

    TrendingGroupsLoadCallback(TrendingGroupsFragment owner) {
        fragment = owner;
    }

    @Override
    public void onResult(List<Group> data) {
        // A result for a hidden fragment is discarded, and its spinners are left as they were.
        if (fragment.isVisible()) {
            // For example, a page of 0 groups sets hasMore to false; a page of 10 appends 10, so
            // the next offset is 10 higher.
            if (data.size() == 0) {
                fragment.hasMore = false;
            }
            fragment.groups.addAll(data);
            fragment.adapter.notifyDataSetChanged();
            fragment.progressBar.setVisibility(View.GONE);
            fragment.refreshLayout.setRefreshing(false);
        }
    }
}
