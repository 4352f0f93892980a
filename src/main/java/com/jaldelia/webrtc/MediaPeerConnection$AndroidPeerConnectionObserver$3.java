package com.jaldelia.webrtc;

import org.webrtc.MediaStream;

  /**
   * Runs streamAdded on the handler thread, which stores the stream and attaches its video.
   */
  class MediaPeerConnection$AndroidPeerConnectionObserver$3 implements Runnable {
    final MediaPeerConnection.AndroidPeerConnectionObserver observer;

    final MediaStream mediaStream;

    MediaPeerConnection$AndroidPeerConnectionObserver$3(MediaPeerConnection.AndroidPeerConnectionObserver observer, MediaStream mediaStream) {
      this.observer = observer;
      this.mediaStream = mediaStream;
    }

    public void run() {
      this.observer.connection.streamAdded(this.mediaStream);
    }
  }
