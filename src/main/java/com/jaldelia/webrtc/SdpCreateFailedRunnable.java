/*
 * Wraps a failed session-description creation as a Runnable; running it calls
 * sessionCreationFailed on the observer's connection.
 */
package com.jaldelia.webrtc;

  class SdpCreateFailedRunnable implements Runnable {
    final MediaPeerConnection.CustomSetSessionDescriptionObserver observer;

    SdpCreateFailedRunnable(MediaPeerConnection.CustomSetSessionDescriptionObserver observer) {
      this.observer = observer;
    }

    public void run() {
      this.observer.connection.sessionCreationFailed();
    }
  }
