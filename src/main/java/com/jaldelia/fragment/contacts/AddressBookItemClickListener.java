/*
 * Opens a detail screen for a tapped address book row. The row's Contact is read from the list's
 * adapter, and its first name, emails and phones are handed to a new ContactInfoFragment, which
 * the owning InviteFragment's activity then shows.
 */
package com.jaldelia.fragment.contacts;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.jaldelia.data.contact.Contact;

class AddressBookItemClickListener implements AdapterView.OnItemClickListener {
    final InviteFragment owner;

    AddressBookItemClickListener(InviteFragment inviteFragment) {
        owner = inviteFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The casts assume the list's adapter is an ArrayAdapter whose items are Contact objects.
        Contact contactItem = (Contact) ((ArrayAdapter) adapterView.getAdapter()).getItem(position);
        ContactInfoFragment contactInfoFragment = new ContactInfoFragment();
        contactInfoFragment.onStringChanged(contactItem.getFirstName());
        contactInfoFragment.setPrimaryDetails(contactItem.getEmails());
        contactInfoFragment.setSecondaryDetails(contactItem.getPhones());
        owner.getMainActivity().showFragment(contactInfoFragment, true);
    }
}
