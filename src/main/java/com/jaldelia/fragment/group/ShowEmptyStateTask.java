/*
 * Returns GroupSearchFragment to its browsing state after the keyboard hides with empty text: the
 * tabs, pager and bottom bar come back, the results are cleared and the result list is hidden.
 */
package com.jaldelia.fragment.group;

import android.view.View;

class ShowEmptyStateTask implements Runnable {
    final GroupSearchFragment owner;

    ShowEmptyStateTask(GroupSearchFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void run() {
        owner.viewPager.setVisibility(View.VISIBLE);
        owner.tabsLayout.setVisibility(View.VISIBLE);
        owner.restoreBottomBar();
        owner.resultsAdapter.clear();
        owner.results.clear();
        owner.listView.setVisibility(View.GONE);
    }
}
