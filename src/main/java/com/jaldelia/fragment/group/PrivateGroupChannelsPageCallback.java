/*
 * Finishes a sub-group page requested on scroll, reaching the fragment through the scroll
 * listener's owner field.
 */
package com.jaldelia.fragment.group;

import android.view.View;

import com.jaldelia.core.Callback;

class PrivateGroupChannelsPageCallback implements Callback<Boolean> {
    final PrivateGroupChannelsScrollListener owner;

    PrivateGroupChannelsPageCallback(PrivateGroupChannelsScrollListener scrollListener) {
        this.owner = scrollListener;
    }

    @Override
    public void onResult(Boolean bool) {
        if (this.owner.owner.isVisible()) {
            // The Boolean says whether more pages exist, so false ends loads on scroll.
            this.owner.owner.hasMore = bool.booleanValue();
            // Hiding the bar reopens paging, because the scroll listener starts no load while the
            // bar is visible.
            this.owner.owner.progressBar.setVisibility(View.GONE);
            this.owner.owner.adapter.notifyDataSetChanged();
        }
    }
}
