/*
 * Requests location updates once a minute: each run asks for updates, then posts itself again on
 * the activity's handler 60000 ms later.
 */
package com.jaldelia.activity;

class PeriodicTaskRunnable implements Runnable {
    final MainActivity activity;

    PeriodicTaskRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.requestLocationUpdates();
        activity.handler.postDelayed(this, 60000L);
    }
}
