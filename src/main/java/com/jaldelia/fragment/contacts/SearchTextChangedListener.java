/*
 * Switches ContactListFragment between browse mode and search mode on each text change, then
 * filters the adapter with the new text.
 */
package com.jaldelia.fragment.contacts;

import android.view.View;

import com.jaldelia.R;
import com.jaldelia.view.CustomSearchView;

class SearchTextChangedListener implements CustomSearchView.OnTextChangedListener {
    final ContactListFragment fragment;
    final View view;

    SearchTextChangedListener(ContactListFragment contactListFragment, View view) {
        fragment = contactListFragment;
        this.view = view;
    }

    public void onTextChanged(String text) {
        // Empty text brings back the empty-view placeholder, resumes the adapter and puts the
        // header back. Any other text drops the placeholder, pauses the adapter and removes the
        // header, so only matches show.
        if (text.length() == 0) {
            this.fragment.listView.setEmptyView(this.view.findViewById(R.id.empty));
            this.fragment.adapter.setPaused(false);
            this.fragment.listView.addHeaderView(this.fragment.headerView, null, false);
        } else {
            this.fragment.listView.setEmptyView(null);
            this.view.findViewById(R.id.empty).setVisibility(View.GONE);
            this.fragment.adapter.setPaused(true);
            this.fragment.listView.removeHeaderView(this.fragment.headerView);
        }

        this.fragment.filterContacts(text);
    }
}
