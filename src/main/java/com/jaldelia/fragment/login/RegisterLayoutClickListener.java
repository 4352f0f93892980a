/*
 * On the link-existing-account screen, a tap on the register area pushes a new register-username
 * screen with the flag set to false.
 */
package com.jaldelia.fragment.login;

import android.view.View;

class RegisterLayoutClickListener implements View.OnClickListener {

    final LinkExistingAccountFragment linkAccountFragment;

    RegisterLayoutClickListener(LinkExistingAccountFragment linkAccountFragment) {
        this.linkAccountFragment = linkAccountFragment;
    }

    @Override
    public void onClick(View v) {
        linkAccountFragment.pushFragment(new RegisterUsernameFragment(),
                false);
    }
}
