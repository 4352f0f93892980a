// Stand-in for WebRTC's PeerConnectionFactory (google-webrtc 1.0.2xxxx): makes peer connections,
// local streams, sources and tracks of the stand-in.
package org.webrtc;

import android.content.Context;

import java.util.List;

public class PeerConnectionFactory {
    private static Context applicationContext;

    public static class Options {
    }

    public static class InitializationOptions {
        final Context applicationContext;

        private InitializationOptions(Context applicationContext) {
            this.applicationContext = applicationContext;
        }

        public static Builder builder(Context applicationContext) {
            return new Builder(applicationContext);
        }

        public static class Builder {
            private final Context applicationContext;

            Builder(Context applicationContext) {
                this.applicationContext = applicationContext;
            }

            public InitializationOptions createInitializationOptions() {
                return new InitializationOptions(applicationContext);
            }
        }
    }

    public static void initialize(InitializationOptions options) {
        applicationContext = options.applicationContext;
    }

    private boolean disposed;
    private int trackCounter;

    /**
     * The options are ignored and no native factory is created.
     */
    public PeerConnectionFactory(Options options) {
    }

    public PeerConnection createPeerConnection(List<PeerConnection.IceServer> iceServers,
                                               MediaConstraints constraints, PeerConnection.Observer observer) {
        return createPeerConnection(new PeerConnection.RTCConfiguration(iceServers), constraints, observer);
    }

    public PeerConnection createPeerConnection(PeerConnection.RTCConfiguration rtcConfig,
                                               MediaConstraints constraints, PeerConnection.Observer observer) {
        if (disposed) return null;
        return new PeerConnection(rtcConfig, observer);
    }

    public MediaStream createLocalMediaStream(String label) {
        return new MediaStream(label);
    }

    public AudioSource createAudioSource(MediaConstraints constraints) {
        return new AudioSource();
    }

    public AudioTrack createAudioTrack(String id, AudioSource source) {
        // The source is ignored; library tracks are bound to it.
        return new AudioTrack(id);
    }

    /** Also initializes the capturer with the source's observer, as the real factory does. */
    public VideoSource createVideoSource(VideoCapturer capturer) {
        VideoSource source = new VideoSource();
        // The helper gets no shared EGL context; the library's factory passes its local EGL
        // context when one was set.
        capturer.initialize(SurfaceTextureHelper.create("VideoCapturerThread", null), applicationContext,
                source.getCapturerObserver());
        return source;
    }

    public VideoTrack createVideoTrack(String id, VideoSource source) {
        return new VideoTrack(id);
    }

    public void dispose() {
        disposed = true;
    }
}
