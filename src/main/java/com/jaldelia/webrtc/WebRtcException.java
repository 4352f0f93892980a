package com.jaldelia.webrtc;

/**
 * Thrown when the local WebRTC media (factory, camera, tracks) cannot be set up for a call.
 */
public class WebRtcException extends Exception {

  public WebRtcException(String message) {
    super(message);
  }

  public WebRtcException(String message, Throwable cause) {
    super(message, cause);
  }
}
