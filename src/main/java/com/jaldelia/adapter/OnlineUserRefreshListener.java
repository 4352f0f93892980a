/*
 * Redraws the whole online list once a user fetch reports back, ignoring the returned user, so
 * getView runs again for every row.
 */
package com.jaldelia.adapter;

import com.jaldelia.data.user.User;
import com.jaldelia.manager.FriendManager;

class OnlineUserRefreshListener implements FriendManager.FriendCallback {
    final OnlineUserAdapter adapter;

    OnlineUserRefreshListener(OnlineUserAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onResult(User u) {
        adapter.notifyDataSetChanged();
    }
}
