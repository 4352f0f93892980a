// Stand-in for WebRTC's SurfaceTextureHelper: the capture thread's helper, with nothing to hold here.
package org.webrtc;

public class SurfaceTextureHelper {
    public static SurfaceTextureHelper create(String threadName, EglBase.Context sharedContext) {
        return new SurfaceTextureHelper();
    }

    public void dispose() {
    }
}
