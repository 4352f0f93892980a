/*
 * Asks the adapter to delete the row's user as a friend when the view is clicked.
 */
package com.jaldelia.adapter;

import android.view.View;

import com.jaldelia.data.user.User;

class ItemClickHandler implements View.OnClickListener {
    final UserListAdapter adapter;
    final User item;

    ItemClickHandler(UserListAdapter adapter, User item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        adapter.deleteFriend(item);
    }
}
