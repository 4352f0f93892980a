package com.jaldelia.fragment.group;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final ChannelTabsFragment owner;

    RetryClickListener(ChannelTabsFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View view) {
        // Retry only passes page 1 to showPage and makes no data request itself.
        ChannelTabsFragment.showPage(this.owner, 1);
    }
}
