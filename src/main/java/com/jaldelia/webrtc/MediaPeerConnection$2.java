package com.jaldelia.webrtc;

import com.jaldelia.fragment.call.CallFragment;

import org.webrtc.VideoRenderer;

  /**
   * Retries every 500 ms until CallFragment exists, is resumed and returns a renderer for this
   * contact.
   */
  class MediaPeerConnection$2 implements Runnable {
    final MediaPeerConnection connection;

    MediaPeerConnection$2(MediaPeerConnection connection) {
      this.connection = connection;
    }

    public void run() {
      CallFragment fragment = CallFragment.getInstance();
      if (fragment == null || !fragment.isResumed()) {
        this.connection.handler.postDelayed(this, 500);
      } else {
        TextureViewRenderer textureViewRenderer = fragment.attachRenderer(this.connection.getPeerContact());
        if (textureViewRenderer != null) {
          // The renderer is created only once; later runs leave it alone.
          if (this.connection.videoRenderer == null) {
            this.connection.videoRenderer = new VideoRenderer(textureViewRenderer);
            // Requires the remote stream to carry at least one video track.
            this.connection.mediaStream.videoTracks.get(0).setEnabled(true);
            this.connection.mediaStream.videoTracks.get(0).addRenderer(this.connection.videoRenderer);
          }
        } else {
          this.connection.handler.postDelayed(this, 500);
        }
      }
    }
  }
