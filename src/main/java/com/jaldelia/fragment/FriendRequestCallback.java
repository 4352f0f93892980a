/*
 * Handles the server reply to a friend-request privacy change queued by PrivacyOptionListener. It
 * first swaps the row's progress bar back for its value label, so the row is restored whatever the
 * outcome. On success it copies the new setting into the current user's privacy data, updates the
 * label and logs an analytics event. On failure it shows a toast and leaves the stored setting
 * unchanged.
 */
package com.jaldelia.fragment;

import android.view.View;
import android.widget.Toast;

import com.jaldelia.data.user.PrivacySettings;
import com.jaldelia.manager.Analytics;
import com.jaldelia.network.HttpResponse;
import com.jaldelia.network.ResponseCallback;

class FriendRequestCallback implements ResponseCallback {
    final PrivacyOptionListener parent;
    /**
     * The settings object that was sent; only its friend-request value is read here.
     */
    final PrivacySettings options;

    FriendRequestCallback(PrivacyOptionListener parent, PrivacySettings options) {
        this.parent = parent;
        this.options = options;
    }

    @Override
    public void onResponse(HttpResponse response) {
        parent.fragment.friendRequestProgressBar.setVisibility(View.GONE);
        parent.fragment.friendRequestValue.setVisibility(View.VISIBLE);
        if (response.isSuccess()) {
            parent.fragment.currentUser.getPrivacy().setFriendRequestSetting(options.getFriendRequestSetting());
            // The label is chosen by enum constant name. Any constant other than these two still
            // updates the user's setting but leaves the label text unchanged.
            if (options.getFriendRequestSetting().name().equals("Everyone")) {
                parent.fragment.friendRequestValue.setText("Everyone");
                Analytics.getInstance().logFlurryEvent("GET_FRIEND_REQUEST_FROM_EVERYONE");
            }
            else if (options.getFriendRequestSetting().name().equals("NoOne")) {
                parent.fragment.friendRequestValue.setText("Nobody");
                Analytics.getInstance().logFlurryEvent("DO_NOT_GET_FRIEND_REQUEST_FROM_EVERYONE");
            }
        } else {
            Toast.makeText(parent.fragment.getActivity(), "Something went wrong", Toast.LENGTH_SHORT).show();
        }
    }
}
