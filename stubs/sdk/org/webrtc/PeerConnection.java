// Stand-in for WebRTC's PeerConnection (google-webrtc 1.0.2xxxx). No media flows; the connection
// reports its steps from what it is given: createOffer/createAnswer make a small SDP with audio and
// video m-lines for the local streams; setting the local description gathers one host candidate;
// setting a remote description adds the remote MediaStream it describes; once both descriptions and
// a remote candidate are there, ICE goes CHECKING then CONNECTED. Observers are called at once, on
// the calling thread.
package org.webrtc;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PeerConnection {

    public enum IceGatheringState { NEW, GATHERING, COMPLETE }

    public enum IceConnectionState { NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED }

    public enum SignalingState { STABLE, HAVE_LOCAL_OFFER, HAVE_LOCAL_PRANSWER, HAVE_REMOTE_OFFER, HAVE_REMOTE_PRANSWER, CLOSED }

    public enum TcpCandidatePolicy { ENABLED, DISABLED }

    public enum BundlePolicy { BALANCED, MAXBUNDLE, MAXCOMPAT }

    public enum RtcpMuxPolicy { NEGOTIATE, REQUIRE }

    public enum ContinualGatheringPolicy { GATHER_ONCE, GATHER_CONTINUALLY }

    public enum KeyType { RSA, ECDSA }

    public interface Observer {
        void onSignalingChange(SignalingState newState);

        void onIceConnectionChange(IceConnectionState newState);

        void onIceConnectionReceivingChange(boolean receiving);

        void onIceGatheringChange(IceGatheringState newState);

        void onIceCandidate(IceCandidate candidate);

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        void onAddStream(MediaStream stream);

        void onRemoveStream(MediaStream stream);

        void onDataChannel(DataChannel dataChannel);

        void onRenegotiationNeeded();
    }

    public static class IceServer {
        public final String uri;
        public final String username;
        public final String password;

        public IceServer(String uri, String username, String password) {
            this.uri = uri;
            this.username = username;
            this.password = password;
        }

        @Override
        public String toString() {
            return uri + " [" + username + ":" + password + "]";
        }
    }

    public static class RTCConfiguration {
        public List<IceServer> iceServers;
        public TcpCandidatePolicy tcpCandidatePolicy = TcpCandidatePolicy.ENABLED;
        public BundlePolicy bundlePolicy = BundlePolicy.BALANCED;
        public RtcpMuxPolicy rtcpMuxPolicy = RtcpMuxPolicy.REQUIRE;
        public ContinualGatheringPolicy continualGatheringPolicy = ContinualGatheringPolicy.GATHER_ONCE;
        public KeyType keyType = KeyType.ECDSA;

        public RTCConfiguration(List<IceServer> iceServers) {
            this.iceServers = iceServers;
        }
    }

    private static final Random RANDOM = new Random();

    private final RTCConfiguration config;
    private final Observer observer;
    private final List<MediaStream> localStreams = new ArrayList<>();
    private final List<IceCandidate> remoteCandidates = new ArrayList<>();
    private final long sessionId = Math.abs(RANDOM.nextLong() % 1000000000000L);
    private SessionDescription localDescription;
    private SessionDescription remoteDescription;
    private MediaStream remoteStream;
    private SignalingState signalingState = SignalingState.STABLE;
    private IceConnectionState iceConnectionState = IceConnectionState.NEW;
    private IceGatheringState iceGatheringState = IceGatheringState.NEW;

    PeerConnection(RTCConfiguration config, Observer observer) {
        this.config = config;
        this.observer = observer;
    }

    public SessionDescription getRemoteDescription() {
        return remoteDescription;
    }

    public boolean addStream(MediaStream stream) {
        if (signalingState == SignalingState.CLOSED || localStreams.contains(stream)) return false;
        localStreams.add(stream);
        return true;
    }

    /**
     * The constraints are ignored, and the offer always carries audio and video m-lines; the
     * library honours constraints such as OfferToReceiveVideo and offers only the media that are
     * sent or asked for.
     */
    public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        if (signalingState == SignalingState.CLOSED) {
            sdpObserver.onCreateFailure("CreateOffer called when PeerConnection is closed.");
            return;
        }
        sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, buildSdp()));
    }

    public void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
        if (signalingState != SignalingState.HAVE_REMOTE_OFFER) {
            sdpObserver.onCreateFailure("CreateAnswer can't be called before SetRemoteDescription.");
            return;
        }
        // The answer is built like an offer, whereas the library's answer mirrors the m-lines of
        // the remote offer.
        sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, buildSdp()));
    }

    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        SignalingState next = nextState(sdp.type, true);
        if (next == null) {
            sdpObserver.onSetFailure("Failed to set local " + sdp.type.canonicalForm() + " sdp: Called in wrong state: " + signalingState);
            return;
        }
        localDescription = sdp;
        changeSignaling(next);
        sdpObserver.onSetSuccess();
        if (iceGatheringState == IceGatheringState.NEW) {
            gatherCandidates();
        }
        checkConnected();
    }

    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        SignalingState next = nextState(sdp.type, false);
        // Only the leading v=0 is checked; the library parses the whole description and rejects
        // any malformed line.
        if (next == null || sdp.description == null || !sdp.description.startsWith("v=0")) {
            sdpObserver.onSetFailure("Failed to set remote " + sdp.type.canonicalForm() + " sdp: "
                    + (next == null ? "Called in wrong state: " + signalingState : "Invalid SDP line."));
            return;
        }
        remoteDescription = sdp;
        changeSignaling(next);
        if (remoteStream == null) {
            remoteStream = streamFrom(sdp.description);
            if (remoteStream != null) observer.onAddStream(remoteStream);
        }
        sdpObserver.onSetSuccess();
        checkConnected();
    }

    public boolean addIceCandidate(IceCandidate candidate) {
        if (remoteDescription == null || signalingState == SignalingState.CLOSED || candidate == null
                || candidate.sdp == null || !candidate.sdp.startsWith("candidate:")) {
            return false;
        }
        remoteCandidates.add(candidate);
        checkConnected();
        return true;
    }

    public void removeStream(MediaStream stream) {
        localStreams.remove(stream);
    }

    public void close() {
        if (signalingState == SignalingState.CLOSED) return;
        changeIce(IceConnectionState.CLOSED);
        changeSignaling(SignalingState.CLOSED);
        if (remoteStream != null) {
            remoteStream.dispose();
        }
    }

    /** Closes the connection and disposes the local streams still added to it. */
    public void dispose() {
        close();
        for (MediaStream stream : localStreams) stream.dispose();
        localStreams.clear();
    }

    /** Offer/answer state machine; null when the description does not fit the current state. */
    private SignalingState nextState(SessionDescription.Type type, boolean local) {
        switch (type) {
            case OFFER:
                if (signalingState == SignalingState.STABLE
                        || signalingState == (local ? SignalingState.HAVE_LOCAL_OFFER : SignalingState.HAVE_REMOTE_OFFER)) {
                    return local ? SignalingState.HAVE_LOCAL_OFFER : SignalingState.HAVE_REMOTE_OFFER;
                }
                return null;
            case PRANSWER:
                if (signalingState == (local ? SignalingState.HAVE_REMOTE_OFFER : SignalingState.HAVE_LOCAL_OFFER)) {
                    return local ? SignalingState.HAVE_LOCAL_PRANSWER : SignalingState.HAVE_REMOTE_PRANSWER;
                }
                return null;
            default:
                if (signalingState == (local ? SignalingState.HAVE_REMOTE_OFFER : SignalingState.HAVE_LOCAL_OFFER)
                        || signalingState == (local ? SignalingState.HAVE_LOCAL_PRANSWER : SignalingState.HAVE_REMOTE_PRANSWER)) {
                    return SignalingState.STABLE;
                }
                return null;
        }
    }

    private void changeSignaling(SignalingState state) {
        if (signalingState != state) {
            signalingState = state;
            observer.onSignalingChange(state);
        }
    }

    private void changeIce(IceConnectionState state) {
        if (iceConnectionState != state) {
            iceConnectionState = state;
            observer.onIceConnectionChange(state);
        }
    }

    private void gatherCandidates() {
        iceGatheringState = IceGatheringState.GATHERING;
        observer.onIceGatheringChange(iceGatheringState);
        // Candidates are derived from the session id on the loopback address; the configured ICE
        // servers and the device's interfaces play no part, unlike the library.
        int port = 40000 + (int) (sessionId % 20000);
        // With bundling every m-line shares the first transport, so one candidate serves all.
        observer.onIceCandidate(new IceCandidate("audio", 0,
                "candidate:" + (sessionId % 100000) + " 1 udp 2122260223 127.0.0.1 " + port + " typ host generation 0"));
        if (config.bundlePolicy != BundlePolicy.MAXBUNDLE && localDescription.description.contains("m=video")) {
            observer.onIceCandidate(new IceCandidate("video", 1,
                    "candidate:" + (sessionId % 100000 + 1) + " 1 udp 2122260223 127.0.0.1 " + (port + 1) + " typ host generation 0"));
        }
        iceGatheringState = IceGatheringState.COMPLETE;
        observer.onIceGatheringChange(iceGatheringState);
    }

    private void checkConnected() {
        if (localDescription != null && remoteDescription != null && !remoteCandidates.isEmpty()
                && signalingState == SignalingState.STABLE
                && (iceConnectionState == IceConnectionState.NEW || iceConnectionState == IceConnectionState.CHECKING)) {
            // Connectivity is assumed once both descriptions and one remote candidate are in
            // place; the library runs real connectivity checks and may end in FAILED.
            changeIce(IceConnectionState.CHECKING);
            observer.onIceConnectionReceivingChange(true);
            changeIce(IceConnectionState.CONNECTED);
        }
    }

    private String buildSdp() {
        StringBuilder sb = new StringBuilder();
        sb.append("v=0\r\n");
        sb.append("o=- ").append(sessionId).append(" 2 IN IP4 127.0.0.1\r\n");
        sb.append("s=-\r\nt=0 0\r\n");
        sb.append("a=group:BUNDLE audio video\r\n");
        sb.append("a=msid-semantic: WMS");
        for (MediaStream stream : localStreams) sb.append(' ').append(stream.label());
        sb.append("\r\n");
        sb.append("m=audio 9 UDP/TLS/RTP/SAVPF 111 103 9 0 8\r\n");
        sb.append("c=IN IP4 0.0.0.0\r\na=mid:audio\r\na=sendrecv\r\na=rtcp-mux\r\n");
        sb.append("a=rtpmap:111 opus/48000/2\r\na=rtpmap:103 ISAC/16000\r\na=rtpmap:9 G722/8000\r\n");
        sb.append("a=rtpmap:0 PCMU/8000\r\na=rtpmap:8 PCMA/8000\r\n");
        for (MediaStream stream : localStreams) {
            for (AudioTrack track : stream.audioTracks) {
                sb.append("a=msid:").append(stream.label()).append(' ').append(track.id()).append("\r\n");
            }
        }
        sb.append("m=video 9 UDP/TLS/RTP/SAVPF 96 98 100\r\n");
        sb.append("c=IN IP4 0.0.0.0\r\na=mid:video\r\na=sendrecv\r\na=rtcp-mux\r\n");
        sb.append("a=rtpmap:96 VP8/90000\r\na=rtpmap:98 VP9/90000\r\na=rtpmap:100 H264/90000\r\n");
        for (MediaStream stream : localStreams) {
            for (VideoTrack track : stream.videoTracks) {
                sb.append("a=msid:").append(stream.label()).append(' ').append(track.id()).append("\r\n");
            }
        }
        return sb.toString();
    }

    /** The remote stream named on the description's msid-semantic line, with one track per m-line. */
    private static MediaStream streamFrom(String sdp) {
        String label = null;
        boolean audio = false, video = false;
        for (String line : sdp.split("\r?\n")) {
            if (line.startsWith("a=msid-semantic:")) {
                String[] parts = line.trim().split(" ");
                if (parts.length > 2) label = parts[2];
            } else if (line.startsWith("m=audio")) {
                audio = true;
            } else if (line.startsWith("m=video")) {
                video = true;
            }
        }
        if (!audio && !video) return null;
        if (label == null) label = "default";
        MediaStream stream = new MediaStream(label);
        // Track ids are made from the stream label; the library takes stream and track ids from
        // the description's msid or ssrc attributes.
        if (audio) stream.addTrack(new AudioTrack(label + "a0"));
        if (video) stream.addTrack(new VideoTrack(label + "v0"));
        return stream;
    }
}
