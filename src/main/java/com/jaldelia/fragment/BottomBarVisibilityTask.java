/*
 * Runnable posted by BaseFragment.onKeyboardHidden that puts the bottom bar back to its recorded
 * visibility, if the bar exists.
 */
package com.jaldelia.fragment;

class BottomBarVisibilityTask implements Runnable {
    final BaseFragment fragment;

    BottomBarVisibilityTask(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.bottomBar != null) {
            fragment.bottomBar.setVisibility(fragment.bottomBarVisibility);
        }
    }
}
