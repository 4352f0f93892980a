/*
 * Sends a friend request to a fixed contact when its view is tapped.
 */
package com.jaldelia.adapter;

import android.view.View;

import com.jaldelia.data.user.User;

class UserClickListener implements View.OnClickListener {

    final ContactListAdapter row;
    final User contact;

    UserClickListener(ContactListAdapter row, User contact) {
        this.row = row;
        this.contact = contact;
    }

    @Override
    public void onClick(View view) {
        // Delegates to the adapter, which owns the request logic.
        row.sendFriendRequest(contact);
    }
}
