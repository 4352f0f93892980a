/*
 * Handles a click on the request badge in ContactListFragment's top bar: it creates a
 * ContactsTabsFragment, sets its initial tab to -1 and shows it through the main activity.
 */
package com.jaldelia.fragment.contacts;

import android.view.View;

class ContactsTabsClickListener implements View.OnClickListener {
    final ContactListFragment fragment;

    ContactsTabsClickListener(ContactListFragment contactListFragment) {
        fragment = contactListFragment;
    }

    public void onClick(View v) {
        ContactsTabsFragment fragment2 = new ContactsTabsFragment();
        fragment2.setInitialTab(-1);
        fragment.getMainActivity().showFragment(fragment2, true);
    }
}
