/*
 * Runs a fresh search from the first page; SearchTextListener posts it with a delay.
 */
package com.jaldelia.fragment.group;

class SearchTask implements Runnable {
    final GroupSearchFragment owner;

    SearchTask(GroupSearchFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void run() {
        owner.loadResults(0);
    }
}
