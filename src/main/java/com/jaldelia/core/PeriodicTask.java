package com.jaldelia.core;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs poll() on the main thread, each run scheduled by scheduleNext() one interval later, while
 * started. A subclass calls scheduleNext() when a run is done.
 */
public abstract class PeriodicTask {
    private final long interval;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            if (running) {
                poll();
            }
        }
    };
    private volatile boolean running;

    protected PeriodicTask(long interval) {
        this.interval = interval;
    }

    /** One run of the task. */
    public abstract void poll();

    /** Starts the runs: the first one comes one interval from now. */
    public void start() {
        running = true;
        scheduleNext();
    }

    /** Schedules the next run one interval from now, replacing one already scheduled. */
    public void scheduleNext() {
        handler.removeCallbacks(pollRunnable);
        if (running) {
            handler.postDelayed(pollRunnable, interval);
        }
    }

    /** Stops the runs; a scheduleNext() after this does nothing until start(). */
    public void stop() {
        running = false;
        handler.removeCallbacks(pollRunnable);
    }
}
