/*
 * Handles the refetch started by an "UpdateUserBlackList" bus event, doing the same parse-and-bind
 * as the first load and showing the error message in a dialog when the request fails.
 */
package com.jaldelia.fragment.contacts;

import android.view.View;

import com.jaldelia.activity.DialogUtils;
import com.jaldelia.adapter.BlackListAdapter;
import com.jaldelia.manager.FriendManager;
import com.jaldelia.network.HttpResponse;
import com.jaldelia.network.ResponseCallback;

class BlockedUsersRefreshCallback implements ResponseCallback {

    final BlockedUsersFragment fragment;

    BlockedUsersRefreshCallback(BlockedUsersFragment blockedUsersFragment) {
        fragment = blockedUsersFragment;
    }

    @Override
    public void onResponse(HttpResponse response) {
        // The spinner is hidden before either branch, so a failed request also clears it.
        fragment.progressBar.setVisibility(View.GONE);
        // Success needs both isSuccess and a non-null array; a successful response with no array
        // falls through to the error dialog.
        if (response.isSuccess() && response.getJsonArray() != null) {

            fragment.blockedUsers = FriendManager.getInstance().getFriends().parseList(response.getJsonArray());

            fragment.adapter = new BlackListAdapter(fragment.getContext(), fragment.blockedUsers, fragment);

            fragment.listView.setAdapter(fragment.adapter);
            fragment.adapter.notifyDataSetChanged();

        } else {
            String error = response.getErrorMessage();
            DialogUtils.showError(fragment.getContext(), error);
        }
    }
}
