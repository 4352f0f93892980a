/*
 * Posted by LandingFragment 3000 ms after each activity result. When it runs, it closes open
 * dialogs on the fragment's main activity.
 */
package com.jaldelia.fragment.login;

import com.jaldelia.activity.DialogUtils;

class LandingResumeRunnable implements Runnable {

    final LandingFragment landingFragment;

    LandingResumeRunnable(LandingFragment landingFragment) {
        this.landingFragment = landingFragment;
    }

    @Override
    public void run() {
        DialogUtils.dismissDialogs(landingFragment.getMainActivity());
    }
}
