/*
 * On click, hands a new LastOnlineUsersFragment to the admin fragment's pushFragment; each tap
 * creates a fresh instance with an empty user list.
 */
package com.jaldelia.fragment.admin;

import android.view.View;

class OpenLastOnlineUsersListener implements View.OnClickListener {
    final AdminFragment adminFragment;

    OpenLastOnlineUsersListener(AdminFragment adminFragment) {
        this.adminFragment = adminFragment;
    }

    @Override
    public void onClick(View v) {
        adminFragment.pushFragment(new LastOnlineUsersFragment(), true);
    }
}
