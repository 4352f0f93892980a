/*
 * Completes a private groups page request. While the fragment is visible, it hides the spinner,
 * which lets refresh() send requests again, stores the result as hasMore, and redraws the grid
 * only when the result is true.
 */
package com.jaldelia.fragment.group;

import android.view.View;

import com.jaldelia.core.Callback;

class PrivateGroupsLoadCallback implements Callback<Boolean> {
    final PrivateGroupsFragment fragment;

    PrivateGroupsLoadCallback(PrivateGroupsFragment fragment1) {
        fragment = fragment1;
    }

    @Override
    public void onResult(Boolean data) {
        // When the fragment is not visible, the spinner and hasMore are left unchanged.
        if (fragment.isVisible()) {
            fragment.progressBar.setVisibility(View.GONE);
            fragment.hasMore = data;
            if (data)
                fragment.adapter.notifyDataSetChanged();
        }
    }
}
