/*
 * Done button for the invite screen: hands the adapter's selected users to the registered
 * InviteListener as a new list, then leaves quietly; with no listener set, the tap does nothing.
 */
package com.jaldelia.fragment.group;

import android.view.View;

import java.util.ArrayList;

class InviteDoneClickListener implements View.OnClickListener {
    final InviteFragment owner;

    InviteDoneClickListener(InviteFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View view) {
        if (owner.listener != null) {
            owner.selectedUsers.clear();
            owner.listener.onUsersSelected(new ArrayList<>(owner.adapter.getSelectedItems()));
            owner.goBackQuietly();
        }
    }
}
