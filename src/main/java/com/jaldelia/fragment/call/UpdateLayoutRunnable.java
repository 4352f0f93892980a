/*
 * Redraws through updateCallLayout; onIceStateChanged posts it 150 ms after the slot user's
 * connection becomes CONNECTED.
 */
package com.jaldelia.fragment.call;

class UpdateLayoutRunnable implements Runnable {
    final CallFragment callFragment;

    UpdateLayoutRunnable(CallFragment frag) {
        this.callFragment = frag;
    }

    @Override
    public void run() {
        callFragment.updateCallLayout();
    }
}
