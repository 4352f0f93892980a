/*
 * JSON key names used when building and parsing signaling messages that carry session descriptions
 * and ICE candidates.
 */
package com.jaldelia.webrtc;

public class MediaConstants {

  public static final String kTypeName = "type";
  public static final String kCandidateSdpName = "candidate";
  public static final String kCandidateSdpMidName = "sdpMid";
  public static final String kCandidateSdpMlineIndexName = "sdpMLineIndex";
  public static final String kSessionDescriptionSdpName = "sdp";
}
