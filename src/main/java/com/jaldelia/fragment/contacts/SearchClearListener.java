/*
 * Restores the contact list and its header when the search view closes.
 */
package com.jaldelia.fragment.contacts;

import android.view.View;

import com.jaldelia.view.CustomSearchView;

class SearchClearListener
    implements CustomSearchView.OnCloseListener
{

    SearchClearListener(ContactListFragment contactsfragment)
    {
        fragment = contactsfragment;
    }

    @Override
    public void onClose()
    {
        fragment.listView.setVisibility(View.VISIBLE);
        // Removing first keeps a single header; re-adding it as not selectable means taps on it
        // reach no item click listener.
        fragment.listView.removeHeaderView(fragment.headerView);
        fragment.listView.addHeaderView(fragment.headerView, null, false);
    }

    final ContactListFragment fragment;
}
