// Test helper over the backend stand-in for calls: a second user whose client places, answers and
// ends calls through the call endpoints and does its WebRTC signalling as the app does (types 10
// SDP {type, sdp} and 13 {candidates: [{sdpMid, sdpMLineIndex, candidate, type}]}, the SDP and
// candidate lines base64 in base64 JSON), with a peer connection of the WebRTC stand-in.
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;
import org.webrtc.DataChannel;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

public class CallsPeer {
    private final BackendServer server;
    public final JSONObject user;
    private final String token;
    private PeerConnection connection;
    private final List<JSONObject> myCandidates = new ArrayList<>();
    /** The peer connection's last ICE state. */
    public volatile PeerConnection.IceConnectionState iceState = PeerConnection.IceConnectionState.NEW;
    /** Events of the history already handled by the signalling (by event id). */
    private final List<String> seen = new ArrayList<>();

    public CallsPeer(BackendServer server, String username) throws JSONException {
        this.server = server;
        this.user = server.api.createUser(username, "secret", "acc-" + username);
        this.token = server.api.openSession(user);
    }

    public String id() {
        return user.optString("_id");
    }

    /** Makes this user and the other one friends on the server. */
    public CallsPeer befriend(String otherUsername) throws JSONException {
        JSONObject other = server.api.findUser(otherUsername);
        user.getJSONArray("friends").put(other.getString("_id"));
        other.getJSONArray("friends").put(id());
        return this;
    }

    /** Calls an endpoint as this user's client would. */
    public JSONObject call(String endpoint, JSONObject req) throws JSONException {
        req.put("user_id", id()).put("token", token);
        return (JSONObject) server.api.handle(endpoint, req);
    }

    /** The events of a type this user received (history), oldest first; their data parsed. */
    public List<JSONObject> received(int type) {
        List<JSONObject> out = new ArrayList<>();
        List<JSONObject> held = server.history.get(id());
        if (held == null) return out;
        synchronized (held) {
            for (JSONObject e : held) if (e.optInt("type") == type) out.add(e);
        }
        return out;
    }

    public JSONObject lastData(int type) {
        List<JSONObject> events = received(type);
        if (events.isEmpty()) return null;
        String data = events.get(events.size() - 1).optString("data");
        try {
            return type == 10 ? new JSONObject(decode(data)) : new JSONObject(data);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sends a signalling event to the user as this user's socket would. */
    public void send(String to, int type, Object data) throws JSONException {
        server.deliver(to, id(), type, data, false);
    }

    /**
     * Runs the WebRTC side: takes the SDP (type 10) and candidates (type 13) from `from` not yet
     * handled, answers an offer and sends this side's candidates once the remote description is set.
     */
    public void signal(String from) throws JSONException {
        List<JSONObject> events = new ArrayList<>(received(10));
        events.addAll(received(13));
        events.sort((a, b) -> Long.compare(a.optLong("date"), b.optLong("date")));
        for (JSONObject e : events) {
            if (!from.equals(e.optString("sender")) || seen.contains(e.optString("id"))) continue;
            seen.add(e.optString("id"));
            if (e.optInt("type") == 10) {
                JSONObject sdp = new JSONObject(decode(e.optString("data")));
                SessionDescription remote = new SessionDescription(SessionDescription.Type.fromCanonicalForm(sdp.getString("type")), decode(sdp.getString("sdp")));
                if (connection == null) open(from);
                connection.setRemoteDescription(new Sdp(from), remote);
                if (remote.type == SessionDescription.Type.OFFER) connection.createAnswer(new Sdp(from), new MediaConstraints());
                sendCandidates(from);
            } else {
                JSONArray list = new JSONObject(e.optString("data")).getJSONArray("candidates");
                for (int i = 0; i < list.length(); i++) {
                    JSONObject c = list.getJSONObject(i);
                    connection.addIceCandidate(new IceCandidate(c.getString("sdpMid"), c.getInt("sdpMLineIndex"), decode(c.getString("candidate"))));
                }
            }
        }
    }

    /** Opens this side's connection and sends an offer to `to` (the caller's side). */
    public void offer(String to) throws JSONException {
        open(to);
        connection.createOffer(new Sdp(to), new MediaConstraints());
    }

    public void close() {
        if (connection != null) connection.close();
        connection = null;
    }

    private void open(String to) {
        PeerConnectionFactory factory = new PeerConnectionFactory(new PeerConnectionFactory.Options());
        PeerConnection.RTCConfiguration config = new PeerConnection.RTCConfiguration(new ArrayList<>());
        config.bundlePolicy = PeerConnection.BundlePolicy.MAXBUNDLE;
        connection = factory.createPeerConnection(config, new MediaConstraints(), new Observer(to));
        MediaStream local = factory.createLocalMediaStream("peerStream");
        local.addTrack(factory.createAudioTrack("peerAudio", factory.createAudioSource(new MediaConstraints())));
        connection.addStream(local);
    }

    private void sendCandidates(String to) {
        if (connection == null || connection.getRemoteDescription() == null || myCandidates.isEmpty()) return;
        try {
            send(to, 13, new JSONObject().put("candidates", new JSONArray(myCandidates)));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        myCandidates.clear();
    }

    static String encode(String s) {
        return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }

    static String decode(String s) {
        return new String(Base64.getMimeDecoder().decode(s), StandardCharsets.UTF_8);
    }

    private class Sdp implements SdpObserver {
        final String to;

        Sdp(String to) {
            this.to = to;
        }

        @Override
        public void onCreateSuccess(SessionDescription sdp) {
            connection.setLocalDescription(this, sdp);
            try {
                JSONObject json = new JSONObject().put("type", sdp.type.canonicalForm()).put("sdp", encode(sdp.description));
                send(to, 10, encode(json.toString()));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public void onSetSuccess() {
        }

        @Override
        public void onCreateFailure(String s) {
            throw new IllegalStateException(s);
        }

        @Override
        public void onSetFailure(String s) {
            throw new IllegalStateException(s);
        }
    }

    private class Observer implements PeerConnection.Observer {
        final String to;

        Observer(String to) {
            this.to = to;
        }

        @Override public void onSignalingChange(PeerConnection.SignalingState s) { }
        @Override public void onIceConnectionChange(PeerConnection.IceConnectionState s) { iceState = s; }
        @Override public void onIceConnectionReceivingChange(boolean b) { }
        @Override public void onIceGatheringChange(PeerConnection.IceGatheringState s) { }

        @Override
        public void onIceCandidate(IceCandidate c) {
            try {
                myCandidates.add(new JSONObject().put("sdpMid", c.sdpMid).put("sdpMLineIndex", c.sdpMLineIndex)
                        .put("candidate", encode(c.sdp)).put("type", "candidate"));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override public void onIceCandidatesRemoved(IceCandidate[] c) { }
        @Override public void onAddStream(MediaStream s) { }
        @Override public void onRemoveStream(MediaStream s) { }
        @Override public void onDataChannel(DataChannel d) { }
        @Override public void onRenegotiationNeeded() { }
    }
}
