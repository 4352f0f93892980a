/*
 * Shows or hides the search view on the remove members screen. Any state other than VISIBLE,
 * including INVISIBLE, becomes VISIBLE when tapped.
 */
package com.jaldelia.fragment.group;

import android.view.View;

class SearchToggleClickListener implements View.OnClickListener {
    final RemoveUsersFragment fragment;

    SearchToggleClickListener(RemoveUsersFragment owner) {
        fragment = owner;
    }

    @Override
    public void onClick(View v) {
        if (fragment.searchView.getVisibility() == View.VISIBLE) {
            fragment.searchView.setVisibility(View.GONE);
        } else {
            fragment.searchView.setVisibility(View.VISIBLE);
        }
    }
}
