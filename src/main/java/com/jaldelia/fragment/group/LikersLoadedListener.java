/*
 * Gets the liker count from a load and redraws GroupPostFragment's post list through postAdapter
 * only when that count is positive.
 */
package com.jaldelia.fragment.group;

import com.jaldelia.core.Callback;

class LikersLoadedListener implements Callback<Integer> {
    final GroupPostFragment fragment;

    LikersLoadedListener(GroupPostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Integer count) {
        // A count of zero skips the redraw.
        if (count > 0) {
            fragment.postAdapter.notifyDataSetChanged();
        }
    }
}
