/*
 * Leaves the post screen through the activity's back navigation. GroupPostFragment posts it after
 * its post is deleted.
 */
package com.jaldelia.fragment.group;

class ScrollToEndRunnable implements Runnable {
    final GroupPostFragment fragment;

    ScrollToEndRunnable(GroupPostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.getMainActivity().handleBackNavigation();
    }
}
