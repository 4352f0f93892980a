/*
 * Click listener that holds one user and, when its view is tapped, passes that user to the
 * adapter's friend-request method.
 */
package com.jaldelia.adapter;

import android.view.View;

import com.jaldelia.data.user.User;

class AddFriendClickListener implements View.OnClickListener {
    final UserListAdapter owner;
    final User user;

    AddFriendClickListener(UserListAdapter owner, User user) {
        this.owner = owner;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        owner.sendFriendRequest(user);
    }
}
