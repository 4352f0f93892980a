/*
 * Forwards each selected ViewPager page position to ContactsFragment.selectTab, so the fragment
 * hears only about settled pages; scroll offsets and scroll state changes are ignored.
 */
package com.jaldelia.fragment.contacts;

import android.support.v4.view.ViewPager;

class ContactsPageChangeListener implements ViewPager.OnPageChangeListener {
    /**
     * Fragment whose tabs follow the pager; set once by the constructor.
     */
    final ContactsFragment fragment;

    ContactsPageChangeListener(ContactsFragment contactsFragment) {
        fragment = contactsFragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    // Keeps the tab headers in step with the shown page
    @Override
    public void onPageSelected(int position) {
        this.fragment.selectTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }
}
