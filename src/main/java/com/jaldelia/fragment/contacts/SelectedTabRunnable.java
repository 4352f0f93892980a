/*
 * Posted by ContactsFragment.selectTab, it tells the page at the pager's current index to refresh
 * its toolbar and then that it became visible.
 */
package com.jaldelia.fragment.contacts;

import com.jaldelia.fragment.BaseFragment;

class SelectedTabRunnable implements Runnable {
    final ContactsFragment fragment;

    SelectedTabRunnable(ContactsFragment contactsFragment) {
        fragment = contactsFragment;
    }

    public void run() {
        BaseFragment page = (BaseFragment) this.fragment.pagerAdapter.getItem(this.fragment.viewPager.getCurrentItem());
        page.refreshToolbar();
        page.onBecomeVisible();
    }
}
