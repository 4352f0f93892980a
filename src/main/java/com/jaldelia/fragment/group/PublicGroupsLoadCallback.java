/*
 * Completes a public groups page request. While the tab is visible, it hides the spinner, stores
 * the result as hasMore, and redraws the list only when the result is true.
 */
package com.jaldelia.fragment.group;

import android.view.View;

import com.jaldelia.core.Callback;

class PublicGroupsLoadCallback implements Callback<Boolean> {
    final PublicGroupsTabFragment fragment;

    PublicGroupsLoadCallback(PublicGroupsTabFragment owner) {
        fragment = owner;
    }

    @Override
    public void onResult(Boolean data) {
        // A late result for a hidden tab leaves the spinner showing, which keeps
        // PublicGroupsTabScrollListener from paging.
        if (fragment.isVisible()) {
            fragment.progressBar.setVisibility(View.GONE);
            fragment.hasMore = data;
            if (data)
                fragment.adapter.notifyDataSetChanged();
        }
    }
}
