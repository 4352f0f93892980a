/*
 * On click, hands a new LastPostsFragment to the admin fragment's pushFragment, so each tap starts
 * with an empty post list.
 */
package com.jaldelia.fragment.admin;

import android.view.View;

class OpenLastPostsListener implements View.OnClickListener {
    final AdminFragment adminFragment;

    OpenLastPostsListener(AdminFragment adminFragment) {
        this.adminFragment = adminFragment;
    }

    @Override
    public void onClick(View v) {
        adminFragment.pushFragment(new LastPostsFragment(), true);
    }
}
