/*
 * Sends each page selected by swiping in GroupSearchFragment to selectTab, keeping tabs and pager
 * in step; the scroll callbacks do nothing.
 */
package com.jaldelia.fragment.group;

import android.support.v4.view.ViewPager;

class SearchPageChangeListener implements ViewPager.OnPageChangeListener {
    final GroupSearchFragment owner;

    SearchPageChangeListener(GroupSearchFragment fragment) {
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
