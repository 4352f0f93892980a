/*
 * Posted by CallFragment.onChanged 4000 ms after a TERMINATE event without a message; running it
 * asks CallManager to dismiss the call screen.
 */
package com.jaldelia.fragment.call;

import com.jaldelia.manager.CallManager;

class TerminateCallRunnable implements Runnable {
    final CallFragment callFragment;

    TerminateCallRunnable(CallFragment frag) {
        this.callFragment = frag;
    }

    @Override
    public void run() {
        CallManager.getInstance().dismissCallScreen();
    }
}
