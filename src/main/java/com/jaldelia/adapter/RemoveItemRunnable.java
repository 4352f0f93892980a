/*
 * Drops the user from the adapter's pending users and redraws the list; run it on the UI thread,
 * because it calls notifyDataSetChanged.
 */
package com.jaldelia.adapter;

import com.jaldelia.data.user.User;

class RemoveItemRunnable implements Runnable {
    final UserListAdapter adapter;
    final User item;

    RemoveItemRunnable(UserListAdapter adapter, User item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void run() {
        adapter.pendingUsers.remove(item);
        adapter.notifyDataSetChanged();
    }
}
