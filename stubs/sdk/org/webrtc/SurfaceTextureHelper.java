// Stand-in for WebRTC's SurfaceTextureHelper: named holder of the capture thread's context.
package org.webrtc;

public class SurfaceTextureHelper {
    private final String threadName;

    private SurfaceTextureHelper(String threadName) {
        this.threadName = threadName;
    }

    public static SurfaceTextureHelper create(String threadName, EglBase.Context sharedContext) {
        return new SurfaceTextureHelper(threadName);
    }

    public String getThreadName() {
        return threadName;
    }

    public void dispose() {
    }
}
