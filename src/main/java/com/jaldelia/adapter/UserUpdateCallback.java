/*
 * Redraws the whole UserDateAdapter when any fetched user arrives; the user passed in is not read.
 */
package com.jaldelia.adapter;

import com.jaldelia.data.user.User;
import com.jaldelia.manager.FriendManager;

class UserUpdateCallback implements FriendManager.FriendCallback {
    final UserDateAdapter adapter;

    UserUpdateCallback(UserDateAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onResult(User user) {
        adapter.notifyDataSetChanged();
    }
}
