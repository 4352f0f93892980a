/*
 * Filters the received-requests list as the search text changes.
 */
package com.jaldelia.fragment.contacts;

import android.view.View;

import com.jaldelia.R;
import com.jaldelia.view.CustomSearchView;

class RequestSearchListener implements CustomSearchView.OnTextChangedListener {
    final FriendRequestsFragment owner;
    final View root;
    RequestSearchListener(FriendRequestsFragment owner, View root) {
        this.owner = owner;
        this.root = root;
    }

    @Override
    public void onTextChanged(String s) {
        // While the box holds text, the empty view is detached and adapter updates are paused
        // before filtering; an empty box resumes updates and reattaches the empty view.
        if (owner.searchView.getText().length() > 0) {
            owner.listView.setEmptyView(null);
            owner.adapter.setSuppressUpdates(true);
            owner.adapter.getFilter().filter(s);
        } else {
            owner.adapter.setSuppressUpdates(false);
            owner.listView.setEmptyView(root.findViewById(R.id.empty));
        }
    }
}
