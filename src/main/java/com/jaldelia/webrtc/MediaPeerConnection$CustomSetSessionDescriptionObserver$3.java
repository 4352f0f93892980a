package com.jaldelia.webrtc;

  /**
   * Reports a failed offer or answer on the handler thread; the error text is not passed on.
   */
  class MediaPeerConnection$CustomSetSessionDescriptionObserver$3 implements Runnable {
    final MediaPeerConnection.CustomSetSessionDescriptionObserver observer;

    MediaPeerConnection$CustomSetSessionDescriptionObserver$3(MediaPeerConnection.CustomSetSessionDescriptionObserver observer) {
      this.observer = observer;
    }

    public void run() {
      this.observer.connection.sessionCreationFailed();
    }
  }
