/*
 * Sends a friend request to the row's user through the adapter when the view is clicked.
 */
package com.jaldelia.adapter;

import android.view.View;

import com.jaldelia.data.user.User;

class ItemAltClickHandler implements View.OnClickListener {
    final User item;
    final UserListAdapter adapter;

    ItemAltClickHandler(UserListAdapter adapter, User item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        adapter.sendFriendRequest(item);
    }
}
