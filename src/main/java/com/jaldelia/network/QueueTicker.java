/*
 * Polls RequestQueue's four queues every 500 ms on its handler, but only while NetworkReceiver's
 * cached type is not Unavailable.
 */
package com.jaldelia.network;

class QueueTicker implements Runnable {

    final RequestQueue queue;

    QueueTicker(RequestQueue queue) {
        this.queue = queue;
    }

    @Override
    public void run() {
        if (NetworkReceiver.getCurrentType() != NetworkReceiver.NetworkType.Unavailable) {
            queue.processQueue(queue.regularQueue, queue.regularExecutor);
            queue.processHead(queue.serialQueue, queue.serialExecutor);
            queue.processQueue(queue.batchQueue, queue.batchExecutor);
            queue.processQueue(queue.retryQueue, queue.retryExecutor);
        }

        // Reposted whether or not the network is up, so polling never stops.
        queue.handler.postDelayed(this, 500);
    }
}
