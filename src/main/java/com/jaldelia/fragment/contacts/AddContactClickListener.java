/*
 * Handles the add-contact button of ContactsFragment by asking the main activity to show a new
 * GlobalSearchFragment, with the flag true.
 */
package com.jaldelia.fragment.contacts;

import android.view.View;

class AddContactClickListener implements View.OnClickListener {
    final ContactsFragment fragment;

    AddContactClickListener(ContactsFragment contactsFragment) {
        fragment = contactsFragment;
    }

    public void onClick(View v) {
        fragment.getMainActivity().showFragment(new GlobalSearchFragment(), true);
    }
}
