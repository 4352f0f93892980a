/*
 * Clears CallManager's callBusy flag, letting a new call be placed or answered.
 */
package com.jaldelia.manager;

class ResetGroupLock implements Runnable {

    final CallManager owner;

    ResetGroupLock(CallManager owner) {
        this.owner = owner;
    }
    @Override
    public void run() {
        owner.callBusy = false;
    }
}
