/*
 * When run, shows a LandingFragment through the WelcomeFragment's main activity. Any exception,
 * e.g. when there is no activity, is caught and only logged.
 */
package com.jaldelia.fragment.login;

class SplashNavigator implements Runnable {
    final WelcomeFragment fragment;

    SplashNavigator(WelcomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            this.fragment.getMainActivity().showFragment(new LandingFragment(), false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
