/*
 * Refreshes a given fragment in the main activity when run, printing and swallowing any exception
 * so it never reaches whoever runs the task.
 */
package com.jaldelia.activity;

import android.support.v4.app.Fragment;

class DeferredFragmentShow implements Runnable {
    final MainActivity activity;
    final Fragment fragment;

    DeferredFragmentShow(MainActivity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            activity.refreshFragment(fragment);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
