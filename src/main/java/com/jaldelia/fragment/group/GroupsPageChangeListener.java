/*
 * Passes every page the user swipes to in GroupsFragment on to selectTab, so swiping and tapping a
 * tab update the screen the same way; scroll callbacks are ignored.
 */
package com.jaldelia.fragment.group;

import android.support.v4.view.ViewPager;

class GroupsPageChangeListener implements ViewPager.OnPageChangeListener {
    final GroupsFragment owner;

    GroupsPageChangeListener(GroupsFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        owner.selectTab(i);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
