/*
 * Handles a click on the tab at index 1 of ContactsFragment by selecting that tab, which moves the
 * pager to InviteFragment.
 */
package com.jaldelia.fragment.contacts;

import android.view.View;

class AllTabClickListener implements View.OnClickListener {
    final ContactsFragment fragment;

    AllTabClickListener(ContactsFragment contactsFragment) {
        fragment = contactsFragment;
    }

    public void onClick(View v) {
        this.fragment.selectTab(1);
    }
}
