/*
 * Ticks once a second to write the formatted call duration into both the fragment's text view and
 * its audio call view. It then reposts itself on the fragment's handler after 1000 ms.
 */
package com.jaldelia.fragment.call;

import com.jaldelia.manager.CallManager;

class CallTimerRunnable implements Runnable {
    final CallFragment fragment;
    CallTimerRunnable(CallFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void run() {
        // Once the fragment is not visible, nothing is reposted, so the loop stops.
        if (fragment.isVisible()) {
            CallManager callManager = CallManager.getInstance();
            final long now = System.currentTimeMillis();
            fragment.durationTextView.setText(callManager.formatDuration(now));
            fragment.audioCallView.setDurationText(callManager.formatDuration(now));
            fragment.stub();

            fragment.handler.postDelayed(fragment.timerRunnable, 1000);
        }
    }
}
