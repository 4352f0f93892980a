/*
 * Click handler for a ChannelTabsFragment view; it switches that fragment to tab 1.
 */
package com.jaldelia.fragment.group;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final ChannelTabsFragment owner;

    RetryClickListener(ChannelTabsFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View view) {
        // Selects tab 1; makes no data request itself.
        this.owner.selectTab(1);
    }
}
