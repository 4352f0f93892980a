/*
 * Runnable that makes the owning ChannelTabsFragment's tabLayout visible when it runs.
 */
package com.jaldelia.fragment.group;

import android.view.View;

class ShowViewTask implements Runnable {
    final ChannelTabsFragment owner;

    ShowViewTask(ChannelTabsFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void run() {
        owner.tabLayout.setVisibility(View.VISIBLE);
    }
}
