/*
 * Handles the first blocked-users fetch: it hides the spinner, then on success with a JSON array
 * parses users through FriendManager's friends container, stores them in the fragment and binds a
 * new BlackListAdapter, and otherwise shows the response's error message in a dialog.
 */
package com.jaldelia.fragment.contacts;

import android.view.View;

import com.jaldelia.activity.DialogUtils;
import com.jaldelia.adapter.BlackListAdapter;
import com.jaldelia.manager.FriendManager;
import com.jaldelia.network.HttpResponse;
import com.jaldelia.network.ResponseCallback;

class BlockedUsersLoadCallback implements ResponseCallback {

    final BlockedUsersFragment fragment;

    BlockedUsersLoadCallback(BlockedUsersFragment blockedUsersFragment) {
        fragment = blockedUsersFragment;
    }

    @Override
    public void onResponse(HttpResponse response) {
        fragment.progressBar.setVisibility(View.GONE);
        if (response.isSuccess() && response.getJsonArray() != null) {

            // The fragment's list is replaced rather than filled, so the click listener indexes
            // exactly the list the adapter shows.
            fragment.blockedUsers = FriendManager.getInstance().getFriends().parseList(response.getJsonArray());

            fragment.adapter = new BlackListAdapter(fragment.getContext(), fragment.blockedUsers, fragment);
            fragment.listView.setAdapter(fragment.adapter);
        } else {
            String error = response.getErrorMessage();
            DialogUtils.showError(fragment.getContext(), error);
        }
    }
}
