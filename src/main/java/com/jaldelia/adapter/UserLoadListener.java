/*
 * When a post author's user data arrives, redraws the whole post list, ignoring which user was
 * loaded.
 */
package com.jaldelia.adapter;

import com.jaldelia.data.user.User;
import com.jaldelia.manager.FriendManager;

class UserLoadListener implements FriendManager.FriendCallback {
    final GroupPostAdapter adapter;

    UserLoadListener(GroupPostAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onResult(User user) {
        adapter.notifyDataSetChanged();
    }
}
