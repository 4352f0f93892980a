/*
 * Holds a media stream and, when run, passes it to streamRemoved on the connection of the given
 * peer-connection observer.
 */
package com.jaldelia.webrtc;

import org.webrtc.MediaStream;

   class StreamRemovedRunnable implements Runnable {
    final MediaPeerConnection.AndroidPeerConnectionObserver observer;

    /**
     * Kept from construction, so the stream reaches the connection only when run is called.
     */
    final MediaStream mediaStream;

    StreamRemovedRunnable(MediaPeerConnection.AndroidPeerConnectionObserver observer, MediaStream mediaStream) {
      this.observer = observer;
      this.mediaStream = mediaStream;
    }

    public void run() {
      this.observer.connection.streamRemoved(this.mediaStream);
    }
  }
