/*
 * Handles a click on the tab at index 0 of ContactsFragment, selecting it so that the pager shows
 * ContactListFragment.
 */
package com.jaldelia.fragment.contacts;

import android.view.View;

class JaldeLiaTabClickListener implements View.OnClickListener {
    final ContactsFragment fragment;

    JaldeLiaTabClickListener(ContactsFragment contactsFragment) {
        fragment = contactsFragment;
    }

    public void onClick(View v) {
        this.fragment.selectTab(0);
    }
}
