/*
 * Turns on smooth scrollbar drawing and selects the last item in the comment list.
 * GroupPostFragment posts it when the keyboard opens.
 */
package com.jaldelia.fragment.group;

class ScrollToBottomRunnable implements Runnable {
    final GroupPostFragment fragment;

    ScrollToBottomRunnable(GroupPostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.listView.setSmoothScrollbarEnabled(true);
        fragment.listView.setSelection(fragment.postAdapter.getCount() - 1);
    }
}
