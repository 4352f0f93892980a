package com.jaldelia.webrtc;

import com.jaldelia.manager.CallManager;

import org.webrtc.PeerConnection;

  class IceStateRunnable implements Runnable {
    final MediaPeerConnection.AndroidPeerConnectionObserver observer;

    final PeerConnection.IceConnectionState iceConnectionState;

    IceStateRunnable(MediaPeerConnection.AndroidPeerConnectionObserver observer, PeerConnection.IceConnectionState iceConnectionState) {
      this.observer = observer;
      this.iceConnectionState = iceConnectionState;
    }

    public void run() {
      CallManager cm = CallManager.getInstance();
      // DISCONNECTED and FAILED are both reported as DISCONNECTED, while lastConnectionState keeps
      // which one occurred.
      if (this.iceConnectionState == PeerConnection.IceConnectionState.DISCONNECTED || this.iceConnectionState == PeerConnection.IceConnectionState.FAILED) {
        this.observer.connection.setConnectionEstablished(false);
        // Only the first of a run of such states notifies and arms the 15 s timer. E.g.
        // DISCONNECTED, then FAILED 3 s later, still reports DISCONNECTED at 15 s.
        if (!this.observer.connection.isTaskScheduled) {
          this.observer.connection.isTaskScheduled = true;
          cm.notifyIceState(this.observer.connection, PeerConnection.IceConnectionState.DISCONNECTED);
          this.observer.connection.lastConnectionState = this.iceConnectionState;
          this.observer.connection.handler.postDelayed(this.observer.connection.iceTimeoutRunnable, 15000);
        }
      } else if (this.iceConnectionState == PeerConnection.IceConnectionState.CONNECTED) {
        this.observer.connection.setConnectionEstablished(true);
        this.observer.connection.isTaskScheduled = false;
        cm.notifyIceState(this.observer.connection, this.iceConnectionState);
        this.observer.connection.lastConnectionState = this.iceConnectionState;
        this.observer.connection.handler.removeCallbacks(this.observer.connection.iceTimeoutRunnable);
      }
    }
  }
