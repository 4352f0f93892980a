/*
 * Delayed start-up step that selects the public tab, skipped if the fragment is no longer visible
 * when it runs.
 */
package com.jaldelia.fragment.group;

class InitialTabTask implements Runnable {
    final GroupsFragment owner;

    InitialTabTask(GroupsFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void run() {
        if(owner.isVisible())
            owner.selectTab(0);
    }
}
