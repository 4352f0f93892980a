/*
 * Selects the last item in the comment list. GroupPostFragment posts it after a COMMENT action.
 */
package com.jaldelia.fragment.group;

class ScrollToLatestRunnable implements Runnable {
    final GroupPostFragment fragment;

    ScrollToLatestRunnable(GroupPostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.listView.setSelection(fragment.postAdapter.getCount() - 1);
    }
}
