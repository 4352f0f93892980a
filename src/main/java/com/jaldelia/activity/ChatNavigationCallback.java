/*
 * Responds to authentication failures from the network layer. An unauthorized reply returns the
 * app to the splash screen. A forbidden reply offers to email support, logs the user out and shows
 * the landing screen.
 */
package com.jaldelia.activity;

import android.support.v4.app.Fragment;

import com.jaldelia.R;
import com.jaldelia.fragment.SplashFragment;
import com.jaldelia.fragment.login.LandingFragment;
import com.jaldelia.manager.SessionManager;
import com.jaldelia.network.AuthListener;

class ChatNavigationCallback implements AuthListener {
    final MainActivity activity;

    ChatNavigationCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUnauthorized() {
        Fragment fragment = activity.getCurrentFragment();
        // Skipped when no fragment is showing or the splash screen is already up, so the splash
        // screen is not shown again.
        if (fragment != null && !fragment.getClass().equals(SplashFragment.class)) {
            activity.showFragment(new SplashFragment(), false);
        }
    }

    @Override
    public void onForbidden(String email) {
        String[] choices = {"Email", "Cancel"};
        DialogUtils.showChoiceDialog(activity, activity.getString(R.string.blockedUserMessage), choices,
                new EmailSupportClickListener(this, email), null);
        SessionManager.getInstance().logout(activity);
        activity.showFragment(new LandingFragment(), false);
    }
}
