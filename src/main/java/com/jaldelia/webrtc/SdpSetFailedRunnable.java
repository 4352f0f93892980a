/*
 * When run, reports to the observer's connection that setting a session description failed.
 */
package com.jaldelia.webrtc;

  class SdpSetFailedRunnable implements Runnable {
    final MediaPeerConnection.CustomSetSessionDescriptionObserver observer;

    SdpSetFailedRunnable(MediaPeerConnection.CustomSetSessionDescriptionObserver observer) {
      this.observer = observer;
    }

    public void run() {
      // The observer's isRemote flag picks the callback: true reports a remote-description
      // failure, false a local one.
      if (this.observer.isRemote) {
        this.observer.connection.remoteSessionSetFailed();
      } else {
        this.observer.connection.localSessionSetFailed();
      }
    }
  }
