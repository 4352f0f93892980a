/*
 * Holds a session description and, when run, hands it to sessionCreationSucceeded on the
 * connection of the given observer.
 */
package com.jaldelia.webrtc;

import org.webrtc.SessionDescription;

  class SdpCreatedRunnable implements Runnable {
    final MediaPeerConnection.CustomSetSessionDescriptionObserver observer;

    /**
     * Set once in the constructor; run passes this same reference, which may be null if null was
     * given.
     */
    final SessionDescription sessionDescription;

    SdpCreatedRunnable(MediaPeerConnection.CustomSetSessionDescriptionObserver observer, SessionDescription sessionDescription) {
      this.observer = observer;
      this.sessionDescription = sessionDescription;
    }

    public void run() {
      this.observer.connection.sessionCreationSucceeded(this.sessionDescription);
    }
  }
