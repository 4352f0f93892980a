/*
 * Handles a click on the contact-requests header row of ContactListFragment by opening
 * ContactRequestsFragment; the fragment's context must be a MainActivity, or the cast throws.
 */
package com.jaldelia.fragment.contacts;

import android.view.View;

import com.jaldelia.activity.MainActivity;

class ContactRequestsClickListener implements View.OnClickListener {
    final ContactListFragment fragment;

    ContactRequestsClickListener(ContactListFragment contactListFragment) {
        fragment = contactListFragment;
    }

    public void onClick(View v) {
        ((MainActivity) fragment.getContext()).showFragment(new ContactRequestsFragment(), true);
    }
}
