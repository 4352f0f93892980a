package com.jaldelia.webrtc;

import com.jaldelia.manager.CallManager;

  /**
   * Runs 15 s after a disconnect unless a reconnect removes it, and reports the stored
   * lastConnectionState.
   */
  class IceTimeoutRunnable implements Runnable {
    final MediaPeerConnection connection;

    IceTimeoutRunnable(MediaPeerConnection connection) {
      this.connection = connection;
    }

    public void run() {
      CallManager.getInstance().notifyIceState(this.connection, this.connection.lastConnectionState);
    }
  }
