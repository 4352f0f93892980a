/*
 * Only logs the message event on the manager's handler. It changes no state and notifies no
 * listener.
 */
package com.jaldelia.network;

import android.util.Log;

class MessageRunnable implements Runnable {
    final MessageListener listener;

    MessageRunnable(MessageListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        Log.v("####M", "EVENT_MESSAGE");
    }
}
