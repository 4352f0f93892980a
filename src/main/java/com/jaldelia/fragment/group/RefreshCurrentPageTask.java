/*
 * Asks the GroupsFragment page currently shown in the pager to load by calling onLoadMore on it;
 * selectTab posts it after a delay.
 */
package com.jaldelia.fragment.group;

import com.jaldelia.fragment.BaseFragment;

class RefreshCurrentPageTask implements Runnable {
    final GroupsFragment owner;

    RefreshCurrentPageTask(GroupsFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void run() {
        BaseFragment currentFragment = (BaseFragment) owner.pagerAdapter.getItem(owner.viewPager.getCurrentItem());
        currentFragment.onLoadMore();
    }
}
