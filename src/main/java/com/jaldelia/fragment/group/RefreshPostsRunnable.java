/*
 * When run, calls updateBadge on the ChannelTabsFragment it holds.
 */
package com.jaldelia.fragment.group;

class RefreshPostsRunnable implements Runnable {
    final ChannelTabsFragment fragment;

    RefreshPostsRunnable(ChannelTabsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.updateBadge();
    }
}
