/*
 * Runs the wrapped callback if there is one; a null callback makes run do nothing, so callers can
 * pass null freely.
 */
package com.jaldelia.data.chat;

class ChainedRunnable implements Runnable {

        final ChatManager owner;
        final Runnable callback;
        ChainedRunnable(ChatManager owner, Runnable callback) {
            this.owner = owner;
            this.callback = callback;
        }

        @Override
        public void run() {
            if (callback != null) {
                callback.run();
            }
        }
    }
