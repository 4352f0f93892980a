// Stand-in for WebRTC's AudioTrack: a track whose enabled flag mutes it.
package org.webrtc;

public class AudioTrack extends MediaStreamTrack {
    public AudioTrack(String id) {
        super(id, "audio");
    }
}
