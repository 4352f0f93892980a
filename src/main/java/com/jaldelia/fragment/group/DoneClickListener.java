/*
 * Finishes member selection on the remove members screen by navigating back and then handing the
 * chosen users to the fragment's selection listener.
 */
package com.jaldelia.fragment.group;

import android.view.View;

import com.jaldelia.data.user.User;

import java.util.ArrayList;

class DoneClickListener implements View.OnClickListener {
    final RemoveUsersFragment fragment;

    DoneClickListener(RemoveUsersFragment owner) {
        fragment = owner;
    }

    @Override
    public void onClick(View v) {
        // With no selection listener set, a tap does nothing, not even back navigation.
        if (fragment.selectionListener != null) {
            fragment.getMainActivity().handleBackNavigation();
            // A new ArrayList is built from the adapter's selected items, so the receiver gets its
            // own list rather than the adapter's selection.
            fragment.selectionListener.onUsersSelected(new ArrayList<User>(fragment.usersAdapter.getSelectedItems()));
        }
    }
}
