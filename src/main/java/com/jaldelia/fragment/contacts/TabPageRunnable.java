/*
 * Refreshes the toolbar for the page at the owner pager's current position, then calls onViewReady
 * on it; the adapter's item must be a BaseFragment.
 */
package com.jaldelia.fragment.contacts;

import com.jaldelia.fragment.BaseFragment;

class TabPageRunnable implements Runnable {
    final ContactRequestsFragment owner;
    TabPageRunnable(ContactRequestsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        BaseFragment fragment = (BaseFragment) owner.pagerAdapter.getItem(owner.viewPager.getCurrentItem());
        fragment.refreshToolbar();
        fragment.onViewReady();
    }
}
