/*
 * Applies one page of last-online users to LastOnlineUsersFragment. The users are parsed through
 * FriendManager's friend list and appended after those already shown.
 */
package com.jaldelia.fragment.admin;

import android.view.View;

import com.jaldelia.data.user.User;
import com.jaldelia.manager.FriendManager;
import com.jaldelia.network.HttpResponse;
import com.jaldelia.network.ResponseCallback;

import java.util.List;

import org.json.JSONArray;

class LastOnlineUsersLoadCallback implements ResponseCallback {
    final LastOnlineUsersFragment fragment;

    LastOnlineUsersLoadCallback(LastOnlineUsersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(HttpResponse response) {
        // Cleared before the visibility check, so a later refresh can request again even if this
        // reply is dropped.
        fragment.requestedOffset = -1;
        if (!fragment.isVisible()) return;
        // On failure the bar is still hidden and the list stays unchanged; scrolling to the end
        // again retries.
        fragment.progressBar.setVisibility(View.INVISIBLE);
        if (response.isSuccess()) {
            JSONArray jsonArray = response.getJsonArray();
            FriendManager manager = FriendManager.getInstance();
            List<User> users = manager.getFriends().parseList(jsonArray);
            fragment.users.addAll(users);
            fragment.adapter.notifyDataSetChanged();
            fragment.updateTitle();
        }
    }
}
