/*
 * Clears CallManager's callBusy flag when run, whenever a caller schedules it.
 */
package com.jaldelia.manager;

final class ResetBusyRunnable implements Runnable {
  final CallManager manager;

  ResetBusyRunnable(CallManager manager) {
    this.manager = manager;
  }

  @Override
  public void run() {
    manager.callBusy = false;
  }
}
