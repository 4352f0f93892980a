/*
 * Filters the AddUsersFragment's adapter by the typed text. Any text detaches the list's empty
 * view, and clearing the box restores emptyLayout so it can show again.
 */
package com.jaldelia.fragment.contacts;

import com.jaldelia.view.CustomSearchView;

class AddressBookSearchListener implements CustomSearchView.OnTextChangedListener {
    final AddUsersFragment owner;

    AddressBookSearchListener(AddUsersFragment addUsersFragment) {
        owner = addUsersFragment;
    }

    @Override
    public void onTextChanged(String text) {
        if (text.length() > 0) {
            owner.adapter.getFilter().filter(text);
            owner.listView.setEmptyView(null);
        } else {
            owner.adapter.getFilter().filter(text);
            owner.listView.setEmptyView(owner.emptyLayout);
        }
    }
}
