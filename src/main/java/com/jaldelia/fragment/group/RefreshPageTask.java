/*
 * Same step for GroupSearchFragment: calls onLoadMore on the tab fragment at the pager's current
 * index.
 */
package com.jaldelia.fragment.group;

import com.jaldelia.fragment.BaseFragment;

class RefreshPageTask implements Runnable {
    final GroupSearchFragment owner;

    RefreshPageTask(GroupSearchFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void run() {
        BaseFragment currentFragment = (BaseFragment) owner.pagerAdapter.getItem(owner.viewPager.getCurrentItem());
        currentFragment.onLoadMore();
    }
}
