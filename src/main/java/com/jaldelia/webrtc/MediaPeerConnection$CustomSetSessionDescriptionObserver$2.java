package com.jaldelia.webrtc;

  class MediaPeerConnection$CustomSetSessionDescriptionObserver$2 implements Runnable {
    final MediaPeerConnection.CustomSetSessionDescriptionObserver observer;

    MediaPeerConnection$CustomSetSessionDescriptionObserver$2(MediaPeerConnection.CustomSetSessionDescriptionObserver observer) {
      this.observer = observer;
    }

    public void run() {
      // isRemote alone picks the hook, whichever call the observer was passed to.
      if (this.observer.isRemote) {
        this.observer.connection.remoteSessionSuccessfullySet();
      } else {
        this.observer.connection.localSessionSuccessfullySet();
      }
    }
  }
