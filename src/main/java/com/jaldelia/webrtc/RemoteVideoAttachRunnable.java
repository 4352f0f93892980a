package com.jaldelia.webrtc;

import com.jaldelia.fragment.call.CallFragment;
import com.jaldelia.manager.CallManager;

import org.webrtc.VideoRenderer;

  /**
   * Retries every 500 ms, while a call is going on, until CallFragment exists, is resumed and
   * returns a renderer for this contact.
   */
  class RemoteVideoAttachRunnable implements Runnable {
    final MediaPeerConnection connection;

    RemoteVideoAttachRunnable(MediaPeerConnection connection) {
      this.connection = connection;
    }

    public void run() {
      CallFragment fragment = CallFragment.getInstance();
      if (fragment == null || !fragment.isResumed()) {
        // Keeps waiting only while a call is going on.
        if (CallManager.getInstance().isInCall()) {
          this.connection.handler.postDelayed(this, 500);
        }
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
        } else if (CallManager.getInstance().isInCall()) {
          this.connection.handler.postDelayed(this, 500);
        }
      }
    }
  }
