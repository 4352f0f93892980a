/*
 * Each click flips the owning ContactListFragment's searchView, read at click time, between shown
 * and hidden.
 */
package com.jaldelia.fragment.contacts;

import android.view.View;

/**
 * Toggles the search field. Anything not VISIBLE, including INVISIBLE, becomes visible.
 */
class ContactSearchToggleListener implements View.OnClickListener {
    final ContactListFragment fragment;

    ContactSearchToggleListener(ContactListFragment contactListFragment) {
        fragment = contactListFragment;
    }

    public void onClick(View v) {
        // Hiding uses GONE rather than INVISIBLE, so the field also gives up its layout space.
        if (fragment.searchView.getVisibility() == View.VISIBLE)
            fragment.searchView.setVisibility(View.GONE);
        else
            fragment.searchView.setVisibility(View.VISIBLE);
    }
}
