/*
 * Click listener bound to one user that, when tapped, asks the owning adapter to open a chat
 * conversation with that user.
 */
package com.jaldelia.adapter;

import android.view.View;

import com.jaldelia.data.user.User;

class ChatClickListener implements View.OnClickListener {
    final UserListAdapter owner;
    final User user;

    ChatClickListener(UserListAdapter owner, User user) {
        this.owner = owner;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        owner.sendMessage(user);
    }
}
