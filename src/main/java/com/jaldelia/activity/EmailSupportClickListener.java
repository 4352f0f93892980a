/*
 * Dialog button handler that drafts a support email about a blocked account, using the activity of
 * the navigation callback that created it.
 */
package com.jaldelia.activity;

import android.content.DialogInterface;

import com.jaldelia.R;

class EmailSupportClickListener implements DialogInterface.OnClickListener {
    final ChatNavigationCallback navigator;
    final String email;

    EmailSupportClickListener(ChatNavigationCallback navigator, String email) {
        this.navigator = navigator;
        this.email = email;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The body is the localized blocked-user text followed by the account email in angle
        // brackets.
        String message = navigator.activity.getString(R.string.blockedUserEmailText) + "username: <" + email + ">";
        DialogUtils.sendEmail(navigator.activity, "support@helpdesk.example", "My account has been Blocked", message);
    }
}
