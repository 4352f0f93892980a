/*
 * Handles the invited-users response. On failure it shows the error; otherwise it maps each
 * returned id through the friends map into selectedUsers and re-runs the adapter filter with an
 * empty query to refresh the list.
 */
package com.jaldelia.fragment.group;

import android.view.View;

import com.jaldelia.activity.DialogUtils;
import com.jaldelia.data.user.User;
import com.jaldelia.manager.FriendManager;
import com.jaldelia.network.HttpResponse;
import com.jaldelia.network.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

class InviteFriendsCallback implements ResponseCallback {
    final InviteFragment owner;

    InviteFriendsCallback(InviteFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onResponse(HttpResponse response) {
        owner.progressBar.setVisibility(View.GONE);

        if(!response.isSuccess()) {
            DialogUtils.showError(owner.getContext(), response.getErrorMessage());
            return;
        }

        final List<String> invited = new ArrayList<>();
        for (int i=0; i<response.getJsonArray().length(); i++) {
            invited.add(response.getJsonArray().optString(i));
        }

        // Ids with no matching friend are skipped; for ["a","b"] with only "a" a friend, one user
        // is added.
        for (String invite : invited) {
            final User user = FriendManager.getInstance().getFriends().get(invite);
            if (user != null) {
                owner.selectedUsers.add(user);
            }
        }

        owner.adapter.getFilter().filter("");
    }
}
