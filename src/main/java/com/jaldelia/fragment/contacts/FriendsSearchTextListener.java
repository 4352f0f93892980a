/*
 * Reacts to each change in the friends search box. Empty text turns off the adapter's update
 * suppression and restores the list's empty view. Any text turns suppression on and hides the
 * empty view, so no empty-list message shows during a search. The text is then filtered through
 * FriendsFragment.onStringChanged.
 */
package com.jaldelia.fragment.contacts;

import android.view.View;

import com.jaldelia.R;
import com.jaldelia.view.CustomSearchView;

class FriendsSearchTextListener implements CustomSearchView.OnTextChangedListener {
    final FriendsFragment owner;
    final View rootView;

    FriendsSearchTextListener(FriendsFragment friendsFragment, View root) {
        owner = friendsFragment;
        rootView = root;
    }

    @Override
    public void onTextChanged(String text) {
        if (text.length() == 0) {
            owner.adapter.setSuppressUpdates(false);
            owner.contactsList.setEmptyView(rootView.findViewById(R.id.empty));
        } else {
            owner.adapter.setSuppressUpdates(true);
            owner.contactsList.setEmptyView(null);
            rootView.findViewById(R.id.empty).setVisibility(View.GONE);
        }
        owner.onStringChanged(text);
    }
}
