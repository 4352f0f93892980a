/*
 * Toggles a member's selection on the remove members screen and enables Done only while at least
 * one user is selected. Done is dimmed to 0.6 alpha when disabled and shown at full alpha when
 * enabled.
 */
package com.jaldelia.fragment.group;

import android.view.View;
import android.widget.AdapterView;

import com.jaldelia.data.user.User;

class RemoveUsersItemClickListener implements AdapterView.OnItemClickListener {
    final RemoveUsersFragment fragment;

    RemoveUsersItemClickListener(RemoveUsersFragment owner) {
        fragment = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        User post = (User) parent.getAdapter().getItem(position);
        // The list is redrawn right after each toggle so the row shows its new state.
        fragment.usersAdapter.toggleSelection(post);
        fragment.usersAdapter.notifyDataSetChanged();
        // One selected user is enough to enable Done; deselecting the last one disables it again.
        if (fragment.usersAdapter.getSelectedItems().size() >= 1) {
            fragment.doneButton.setEnabled(true);
            fragment.doneButton.setAlpha(1f);
        } else {
            fragment.doneButton.setEnabled(false);
            fragment.doneButton.setAlpha(.6f);
        }
    }
}
