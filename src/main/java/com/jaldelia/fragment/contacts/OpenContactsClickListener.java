/*
 * Opens the contacts tabs on tab 3, the Contacts tab; if the user has received requests pending,
 * the tabs fragment opens on Requests instead.
 */
package com.jaldelia.fragment.contacts;

import android.view.View;

class OpenContactsClickListener implements View.OnClickListener {
    final AddUsersFragment owner;
    OpenContactsClickListener(AddUsersFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        ContactsTabsFragment tabsFragment = new ContactsTabsFragment();
        tabsFragment.setInitialTab(3);
        owner.getMainActivity().showFragment(tabsFragment, true);
    }
}
