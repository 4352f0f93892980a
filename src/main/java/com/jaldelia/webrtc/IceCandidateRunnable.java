package com.jaldelia.webrtc;

import org.webrtc.IceCandidate;

  /**
   * Moves candidate handling onto the handler thread, where the candidate is queued or sent
   * depending on the remote description.
   */
  class IceCandidateRunnable implements Runnable {
    final MediaPeerConnection.AndroidPeerConnectionObserver observer;

    final IceCandidate iceCandidate;

    IceCandidateRunnable(MediaPeerConnection.AndroidPeerConnectionObserver observer, IceCandidate iceCandidate) {
      this.observer = observer;
      this.iceCandidate = iceCandidate;
    }

    public void run() {
      this.observer.connection.iceCandidateReceived(this.iceCandidate);
    }
  }
