/*
 * Handles the result of the first sub-group page that PrivateGroupChannelsFragment.onResume
 * requests.
 */
package com.jaldelia.fragment.group;

import android.view.View;

import com.jaldelia.core.Callback;

class PrivateGroupChannelsInitCallback implements Callback<Boolean> {
    final PrivateGroupChannelsFragment owner;

    PrivateGroupChannelsInitCallback(PrivateGroupChannelsFragment channelsFragment) {
        this.owner = channelsFragment;
    }

    @Override
    public void onResult(Boolean bool) {
        // When the fragment is not visible, nothing changes: hasMore keeps its value and the
        // progress bar stays shown.
        if (this.owner.isVisible()) {
            // Same handling for the first request, which onResume makes.
            this.owner.hasMore = bool.booleanValue();
            this.owner.progressBar.setVisibility(View.GONE);
            this.owner.adapter.notifyDataSetChanged();
        }
    }
}
