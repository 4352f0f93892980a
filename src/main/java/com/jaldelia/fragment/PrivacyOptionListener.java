/*
 * Handles a choice from one of AccountSettingsFragment's privacy dialogs, selected by comparing
 * the option text case-insensitively. For last seen and friend requests it builds a
 * PrivacySettings holding only the chosen value. When that value differs from the current user's,
 * it hides the row's label behind a progress bar and queues an UpdateSecrecyRequest whose callback
 * restores the row and stores the result. The friend-list choice only changes the label.
 */
package com.jaldelia.fragment;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.jaldelia.data.user.PrivacySettings;
import com.jaldelia.network.RequestQueue;
import com.jaldelia.network.requests.UpdateSecrecyRequest;

class PrivacyOptionListener implements DialogInterface.OnClickListener {
/**
 * Dialog title text; it selects which branch handles the click, and any other text does nothing.
 */
final String option;
final AccountSettingsFragment fragment;

PrivacyOptionListener(AccountSettingsFragment self, String option) {
    this.fragment = self;
    this.option = option;
}

@Override
public void onClick(DialogInterface dialog, int which) {
    if (option.equalsIgnoreCase("Last seen")) {
        final PrivacySettings privacySettings =
                new PrivacySettings(null);
        dialog.dismiss();
        // Item 0 means last seen is shown; any other index hides it.
        if (which == 0) {
            privacySettings.setShowLastSeen(Boolean.valueOf(true));
        } else {
            privacySettings.setShowLastSeen(Boolean.valueOf(false));
        }
        // Choosing the value already in effect sends no request.
        if (privacySettings.isShowLastSeen() !=
                fragment.currentUser.getPrivacy().isShowLastSeen()) {
            fragment.
                    lastSeenProgressBar.
                    setVisibility(View.VISIBLE);
            fragment.lastSeenValue.setVisibility(View.GONE);
            UpdateSecrecyRequest upSecReq = new UpdateSecrecyRequest(privacySettings);
            // The callback gets this listener to reach the fragment's views, and the sent settings
            // to read back the chosen value.
            upSecReq.callback = new LastSeenCallback(this, privacySettings);
            RequestQueue.getInstance().addRegular(upSecReq);
        } else {
            dialog.dismiss();
        }

    } else if (option.equalsIgnoreCase("Who can send you friend request?")) {
        final PrivacySettings privacySettings =
                new PrivacySettings(null);
        dialog.dismiss();
        // Item 0 maps to the first Visibility constant and any other item to the second;
        // FriendRequestCallback later labels them by constant name.
        if (which == 0) {
            privacySettings.setFriendRequestSetting(PrivacySettings.Visibility.values()[0]);
        } else {
            privacySettings.setFriendRequestSetting(PrivacySettings.Visibility.values()[1]);
        }
        if (privacySettings.getFriendRequestSetting() !=
                fragment.currentUser.getPrivacy().getFriendRequestSetting()) {
            fragment.friendRequestProgressBar.setVisibility(View.VISIBLE);
            fragment.friendRequestValue.setVisibility(View.GONE);
            UpdateSecrecyRequest upSecReq = new UpdateSecrecyRequest(privacySettings);
            upSecReq.callback = new FriendRequestCallback(this, privacySettings);
            RequestQueue.getInstance().addRegular(upSecReq);
        } else {
            dialog.dismiss();
        }
    } else if (option.equalsIgnoreCase("Who can see your friend list?")) {
        Toast.makeText(fragment.getActivity(), "Under Implementation", Toast.LENGTH_SHORT).show();
        if (which == 0) {
            fragment.hideFriendListValue.setText("Everyone");
        } else {
            fragment.hideFriendListValue.setText("Nobody");
        }
        dialog.dismiss();
    }
}
}
