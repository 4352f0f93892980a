/*
 * Handles the Boolean result of a group action started from the private group channels screen. On
 * success it goes back a screen; otherwise it shows a retry message.
 */
package com.jaldelia.fragment.group;

import com.jaldelia.activity.DialogUtils;
import com.jaldelia.core.Callback;

class GroupActionCallback implements Callback<Boolean> {
    final PrivateGroupChannelsFragment fragment;

    GroupActionCallback(PrivateGroupChannelsFragment owner) {
        fragment = owner;
    }

    @Override
    public void onResult(Boolean data) {
        // data is unboxed here, so a null result would throw rather than count as failure.
        if (data) {
            fragment.getMainActivity().handleBackNavigation();
        } else {
            DialogUtils.showMessage(fragment.getContext(), "Error occurred please try again");
        }
    }
}
