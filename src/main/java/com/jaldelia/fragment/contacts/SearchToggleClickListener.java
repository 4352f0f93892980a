package com.jaldelia.fragment.contacts;

import android.view.View;

import com.jaldelia.activity.DialogUtils;

class SearchToggleClickListener implements View.OnClickListener {
    final FriendRequestsFragment owner;
    SearchToggleClickListener(FriendRequestsFragment owner) {
        this.owner = owner;
    }

    /**
     * Toggles the search box. Hiding it also closes the keyboard through DialogUtils; showing it
 * opens the keyboard on it.
     */
    @Override
    public void onClick(View v) {
        if (owner.searchView.getVisibility() == View.VISIBLE) {
            DialogUtils.hideKeyboard(owner.getContext());
            owner.searchView.setVisibility(View.GONE);
        } else {
            owner.searchView.setVisibility(View.VISIBLE);
            owner.searchView.showKeyboard();
        }
    }
}
