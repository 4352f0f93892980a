// Stand-in for WebRTC's VideoSource: fed by a VideoCapturer through its CapturerObserver.
package org.webrtc;

public class VideoSource extends MediaSource {
    private final VideoCapturer.CapturerObserver capturerObserver = new VideoCapturer.CapturerObserver() {
        @Override
        public void onCapturerStarted(boolean success) {
            // This stub sets the source state itself when capture starts or stops, whereas
            // WebRTC's VideoSource reports the state of its native source.
            state = success ? State.LIVE : State.ENDED;
        }

        @Override
        public void onCapturerStopped() {
            state = State.MUTED;
        }
    };

    public VideoCapturer.CapturerObserver getCapturerObserver() {
        return capturerObserver;
    }
}
