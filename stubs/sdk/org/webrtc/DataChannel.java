// Stand-in for WebRTC's DataChannel; the app only receives it in PeerConnection.Observer and ignores it.
package org.webrtc;

public class DataChannel {
}
