/*
 * A task whose run method does nothing at all.
 */
package com.jaldelia.activity;

class NoOpRunnable implements Runnable {
    final MainActivity activity;

    NoOpRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
    }
}
