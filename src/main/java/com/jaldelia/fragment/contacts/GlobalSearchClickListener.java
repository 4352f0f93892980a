/*
 * Handles a click on the JaldeLia friends header row of ContactListFragment by showing a new
 * GlobalSearchFragment through the main activity.
 */
package com.jaldelia.fragment.contacts;

import android.view.View;

class GlobalSearchClickListener implements View.OnClickListener {
    final ContactListFragment fragment;

    GlobalSearchClickListener(ContactListFragment contactListFragment) {
        fragment = contactListFragment;
    }

    public void onClick(View v) {
        GlobalSearchFragment globalSearchFragment = new GlobalSearchFragment();
        fragment.getMainActivity().showFragment(globalSearchFragment, true);
    }
}
