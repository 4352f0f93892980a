/*
 * Switches GroupSearchFragment to its result list when the keyboard opens, hiding the pager, tabs
 * and bottom bar.
 */
package com.jaldelia.fragment.group;

import android.view.View;

class ShowResultsTask implements Runnable {
    final GroupSearchFragment owner;

    ShowResultsTask(GroupSearchFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void run() {
        owner.viewPager.setVisibility(View.GONE);
        owner.tabsLayout.setVisibility(View.GONE);
        owner.hideBottomBar();

        owner.listView.setVisibility(View.VISIBLE);
    }
}
