/*
 * Wraps an intent so that the main activity's intent handling can run later, for example from a
 * posted task.
 */
package com.jaldelia.activity;

import android.content.Intent;

class DeferredIntentRunnable implements Runnable {
    final MainActivity activity;
    final Intent intent;

    DeferredIntentRunnable(MainActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void run() {
        activity.handleIntent(intent);
    }
}
