/*
 * Back button handler for the link-existing-account screen. It only asks that fragment to go back
 * quietly and does not touch the session's login info.
 */
package com.jaldelia.fragment.login;

import android.view.View;

class LinkAccountBackClickListener implements View.OnClickListener {

    final LinkExistingAccountFragment linkAccountFragment;

    LinkAccountBackClickListener(LinkExistingAccountFragment linkAccountFragment) {
        this.linkAccountFragment = linkAccountFragment;
    }

    @Override
    public void onClick(View v) {
        linkAccountFragment.goBackQuietly();
    }
}
