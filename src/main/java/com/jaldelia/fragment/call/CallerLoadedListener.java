/*
 * Handles the user returned by a FriendManager fetch for the detail screen. It stores the user in
 * the fragment and fills the title, the nickname line and a presence subtitle.
 */
package com.jaldelia.fragment.call;

import android.view.View;

import com.jaldelia.core.CommonUtils;
import com.jaldelia.data.user.User;
import com.jaldelia.manager.FriendManager;

class CallerLoadedListener implements FriendManager.FriendCallback {

    final CallDetailFragment fragment;

    CallerLoadedListener(CallDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(User caller) {

        fragment.caller = caller;
        // A non-empty name becomes both the nickname line and the title. Otherwise the username
        // becomes the title, and the nickname line is set to GONE so it leaves no empty gap.
        if (!CommonUtils.isNullOrEmpty(fragment.caller.getName())) {
            fragment.nickNameView.setText(fragment.caller.getName());
            fragment.nickNameView.setVisibility(View.VISIBLE);
            fragment.setTitle2(fragment.caller.getName());
        } else {
            fragment.setTitle2(fragment.caller.getUsername());
            fragment.nickNameView.setVisibility(View.GONE);
        }
        if (fragment.caller.isOnline()) {
            fragment.setSubTitle("Online");
        } else {
            // A lastSeen of 0 is treated as no known time and shows "Offline". Any other value is
            // formatted after "Last seen ".
            if (fragment.caller.getLastSeen() == 0) {
                fragment.setSubTitle("Offline");
            } else {
                long time = fragment.caller.getLastSeen();
                fragment.setSubTitle("Last seen " + CommonUtils.formatDateTime(time));
            }
        }
    }
}
