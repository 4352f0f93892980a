/*
 * Completes a profile update sent by SelfProfileFragment.sendProfileRequest. It dismisses the
 * progress dialog in both outcomes. On success it redraws the status from the user's profile and
 * tells FriendManager listeners the user changed with event type User. On failure it shows the
 * error message.
 */
package com.jaldelia.fragment.contacts;

import android.app.ProgressDialog;

import com.jaldelia.activity.DialogUtils;
import com.jaldelia.data.user.User;
import com.jaldelia.data.user.UserEventType;
import com.jaldelia.manager.FriendManager;
import com.jaldelia.network.HttpResponse;
import com.jaldelia.network.ResponseCallback;

class FriendRequestCallback implements ResponseCallback {

    final ProgressDialog progressDialog;
    final User user;
    final SelfProfileFragment fragment;

    FriendRequestCallback(SelfProfileFragment selfProfileFragment, ProgressDialog progressDialog, User user) {
        fragment = selfProfileFragment;
        this.progressDialog = progressDialog;
        this.user = user;
    }

    @Override
    public void onResponse(HttpResponse response) {
        DialogUtils.dismissDialog(progressDialog);
        if (response.isSuccess()) {
            // While resumed, the fragment is itself a FriendManager listener, so the notify below
            // also makes it redraw the avatar, name and counts.
            fragment.onChange(user.getProfile());
            FriendManager.getInstance().notifyFriendChanged(user, UserEventType.User);
        } else {
            String error = response.getErrorMessage();
            DialogUtils.showError(fragment.getActivity(), error);
        }
    }
}
