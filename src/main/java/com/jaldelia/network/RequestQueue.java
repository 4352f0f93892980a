/*
 * Schedules HttpRequests in four lists, each feeding its own single-thread executor, and
 * QueueTicker drives them on a handler. Regular requests all start at once and run in turn. A
 * serial request starts only after the one before it has finished. A new batch request replaces
 * any pending batch. The retry list works like the regular one. Finished requests leave their
 * list, and failed ones start again only when shouldRetry says so.
 */
package com.jaldelia.network;

import android.os.Handler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class RequestQueue {
    private static final RequestQueue instance = new RequestQueue();

    public static RequestQueue getInstance() {
        return instance;
    }

    /**
     * Bound to the thread that first calls getInstance, which needs a Looper. The ticker reads the
     * lists on that thread and they are plain ArrayLists, so add calls belong on that thread too.
     */
    final Handler handler = new Handler();

    final List<HttpRequest> regularQueue = new ArrayList<>();
    final List<HttpRequest> serialQueue = new ArrayList<>();
    final List<HttpRequest> batchQueue = new ArrayList<>();
    final List<HttpRequest> retryQueue = new ArrayList<>();

    final Executor regularExecutor;
    final Executor serialExecutor;
    final Executor batchExecutor;
    final Executor retryExecutor;


    private RequestQueue() {
        regularExecutor = Executors.newFixedThreadPool(1);
        serialExecutor = Executors.newSingleThreadExecutor();
        batchExecutor = Executors.newFixedThreadPool(1);
        retryExecutor = Executors.newFixedThreadPool(1);
    }

    /**
     * Call this once: each call posts another ticker that reschedules itself without end.
     */
    public void start() {
        handler.post(new QueueTicker(this));
    }

    /**
     * Executing requests are left alone. Removals wait until after the loop so the list is not
     * changed while it is iterated, and a reset request starts on the next tick.
     */
    void processQueue(List<HttpRequest> queue, Executor executor) {
        List<HttpRequest> toRemove = new ArrayList<>();
        for (HttpRequest rq : queue) {
            switch (rq.getState()) {
                case NotStarted:
                    rq.start(executor);
                    break;
                case Succeed:
                    toRemove.add(rq);
                    break;
                case Failed:
                    if (rq.shouldRetry()) {
                        rq.setState(HttpRequest.RequestState.NotStarted);
                    } else {
                        toRemove.add(rq);
                    }
                    break;
            }
        }
        queue.removeAll(toRemove);
    }

    // Only the first request of the queue is handled, so requests run one after another
    void processHead(List<HttpRequest> queue, Executor executor) {
        if (queue.size() > 0) {
            HttpRequest rq = queue.get(0);
            switch (rq.getState()) {
                case NotStarted:
                    rq.start(executor);
                    break;
                case Succeed:
                    queue.remove(rq);
                    break;
                case Failed:
                    if (rq.shouldRetry()) {
                        rq.setState(HttpRequest.RequestState.NotStarted);
                    } else {
                        queue.remove(rq);
                    }
                    break;
            }
        }
    }

    public void addRegular(HttpRequest request) {
        regularQueue.add(request);
    }

    public void addSerial(HttpRequest request) {
        serialQueue.add(request);
    }

    // Pending requests of this queue are aborted before the new one is added
    public void addBatch(HttpRequest request) {
        // A request already handed to the executor still runs. disconnect cuts only a connection
        // that is open, and a cut request reaches its callback as 503.
        abortAll(batchQueue);
        batchQueue.add(request);
    }

    public void addRetry(HttpRequest request) {
        retryQueue.add(request);
    }

    private void abortAll(Collection<HttpRequest> collection) {
        for (HttpRequest rq : collection) {
            rq.disconnect();
        }
        collection.clear();
    }
}
