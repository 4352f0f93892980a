/*
 * Clears CallManager's callBusy flag, as ResetGroupLock does, so calls can start again.
 */
package com.jaldelia.manager;

class ResetOutgoingLock implements Runnable {

    final CallManager owner;

    ResetOutgoingLock(CallManager owner) {
        this.owner = owner;
    }
    @Override
    public void run() {
        owner.callBusy = false;
    }
}
