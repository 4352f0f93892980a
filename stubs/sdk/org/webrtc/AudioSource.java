// Stand-in for WebRTC's AudioSource (microphone input; records nothing).
package org.webrtc;

public class AudioSource extends MediaSource {
}
