/*
 * When run, reports to the observer's connection that a session description was set.
 */
package com.jaldelia.webrtc;

  class SdpSetRunnable implements Runnable {
    final MediaPeerConnection.CustomSetSessionDescriptionObserver observer;

    SdpSetRunnable(MediaPeerConnection.CustomSetSessionDescriptionObserver observer) {
      this.observer = observer;
    }

    public void run() {
      // The observer's isRemote flag picks the callback: true reports the remote description as
      // set, false the local one.
      if (this.observer.isRemote) {
        this.observer.connection.remoteSessionSuccessfullySet();
      } else {
        this.observer.connection.localSessionSuccessfullySet();
      }
    }
  }
