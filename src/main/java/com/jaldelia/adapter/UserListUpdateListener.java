/*
 * Fetch callback for UserListAdapter that ignores the returned user and only asks the adapter to
 * redraw, so rows rebind from current user objects.
 */
package com.jaldelia.adapter;

import com.jaldelia.data.user.User;
import com.jaldelia.manager.FriendManager;

class UserListUpdateListener implements FriendManager.FriendCallback {
    final UserListAdapter adapter;

    UserListUpdateListener(UserListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onResult(User user) {
        adapter.notifyDataSetChanged();
    }
}
