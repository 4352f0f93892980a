package com.jaldelia.fragment.login;

class SplashNavigator implements Runnable {
    final SplashFragment fragment;

    SplashNavigator(SplashFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Runs after a delay, when the activity may already be gone. Failures are printed instead
        // of thrown.
        try {
            this.fragment.getMainActivity().pushFragment(new LandingFragment(), false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
