/*
 * Sets up one WebRTC peer connection to a contact and runs its offer/answer and ICE exchange over
 * the app's call events. Starting a call builds the connection, adds the shared local stream and,
 * for the caller, creates an offer. WebRTC observer callbacks are posted to a Handler, and those
 * runnables call back into the package-private methods here. Local session descriptions and ICE
 * candidates are queued as JSON with Base64 payloads. Candidates are held until a remote
 * description is set, then flushed. Incoming messages go through feedWithMessage, which applies
 * them as a remote description or a remote candidate.
 */
package com.jaldelia.webrtc;

import android.os.Handler;

import com.jaldelia.core.CommonUtils;
import com.jaldelia.data.user.User;
import com.jaldelia.manager.CallManager;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;
import org.webrtc.VideoRenderer;

public class MediaPeerConnection {

  MediaStream mediaStream;
  private final List<PeerConnection.IceServer> iceServers = new ArrayList<>();
  private PeerConnection peerConnection;

  User peerContact;
  VideoRenderer videoRenderer;
  /**
   * Created with no Looper argument, so it binds to the constructing thread's Looper and every
   * posted observer runnable runs on that thread.
   */
  Handler handler = new Handler();
  /**
   * Local candidates waiting to be sent; filled by iceCandidateReceived and emptied by
   * sendIceCandidates.
   */
  private final List<JSONObject> iceCandidates = new ArrayList<>();
  /**
   * Local descriptions waiting to be sent; emptied by sendSessionDescriptions.
   */
  private final List<JSONObject> sessionDescriptions = new ArrayList<>();
  /**
   * Gates candidate sending; becomes true only after a remote description has been applied.
   */
  private boolean isRemoteSessionSet;
  private boolean isSessionDescriptionSent;
  private boolean isHeld;
  private boolean isVideoEnabled;
  private boolean isConnectionEstablished;

  Runnable iceTimeoutRunnable = new IceTimeoutRunnable(this);
  /**
   * Keeps at most one pending iceTimeoutRunnable per outage.
   */
  boolean isTaskScheduled;
  PeerConnection.IceConnectionState lastConnectionState;

  public MediaPeerConnection() {}

  public void makeCallWith(User peerContact) throws WebRtcException {
    makeCallWithContact(peerContact, true);
  }

  public void acceptCallFrom(User peerContact) throws WebRtcException {
    makeCallWithContact(peerContact, false);
  }

  /**
   * Order matters: the factory must exist before initializeWebRtcProperties builds the connection,
   * and createMediaStreamWithLabel adds the local stream to that connection before any offer is
   * made, so the offer covers the local media.
   */
  private void makeCallWithContact(User peerContact, boolean isInitiator) throws WebRtcException {
    this.peerContact = peerContact;
    MyVideoManager.getInstance().createPeerConnectionFactory();
    initializeWebRtcProperties();
    createMediaStreamWithLabel("mediaStream1");
    // The acceptor makes its answer once the remote session description is set
    if (isInitiator) {
      MediaConstraints constraints = new MediaConstraints();
      constraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));
      constraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"));
      // The offer arrives in onCreateSuccess and goes on to sessionCreationSucceeded, which sets
      // it locally and sends it.
      peerConnection.createOffer(new CustomSetSessionDescriptionObserver(false), constraints);
    }
  }

  public void endCall() {
    try {
      if (peerConnection != null) {
        peerConnection.close();
        // dispose() also disposes the streams still added, and the local stream is shared by
        // every connection of the call, so it is taken off first.
        MediaStream localStream = MyVideoManager.getInstance().getLocalMediaStream();
        if (localStream != null) {
          peerConnection.removeStream(localStream);
        }
        peerConnection.dispose();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Cleared even when closing throws, so later calls on this object see no connection.
    peerConnection = null;
  }

  /**
   * Feed the PeerConnection with SDP string or IceCandidate string, after constructing it
   * appropriately
   *
   * @param discResponse SDP or IceCandidate information, in String(json) format
   */
  public void feedWithMessage(String discResponse) {
    try {
      JSONObject json = new JSONObject(discResponse);
      String type = json.optString(MediaConstants.kTypeName);
      // Any type other than "candidate" is taken as a session description, whose canonical form,
      // e.g. "offer" or "answer", selects the SessionDescription type.
      if (type.equals(MediaConstants.kCandidateSdpName) == false) {
        SessionDescription sdp =
            new SessionDescription(
                SessionDescription.Type.fromCanonicalForm(type),
                CommonUtils.decodeBase64(json.optString(MediaConstants.kSessionDescriptionSdpName)));
        peerConnection.setRemoteDescription(new CustomSetSessionDescriptionObserver(true), sdp);
      } else { // iceCandidate
        // Read under the same keys iceCandidateReceived writes; a missing index becomes 0.
        IceCandidate candidate =
            new IceCandidate(
                json.optString(MediaConstants.kCandidateSdpMidName),
                json.optInt(MediaConstants.kCandidateSdpMlineIndexName),
                CommonUtils.decodeBase64(json.optString(MediaConstants.kCandidateSdpName)));
        peerConnection.addIceCandidate(candidate);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /* Observer on created and set session descriptions */
  public class CustomSetSessionDescriptionObserver implements SdpObserver {

    final MediaPeerConnection connection = MediaPeerConnection.this;

    boolean isRemote;

    public CustomSetSessionDescriptionObserver(boolean isRemote) {
      this.isRemote = isRemote;
    }

    @Override
    public void onCreateSuccess(final SessionDescription sessionDescription) {
      handler.post(new SdpCreatedRunnable(this, sessionDescription));
    }

    @Override
    public void onSetSuccess() {
      handler.post(new SdpSetRunnable(this));
    }

    @Override
    public void onCreateFailure(String s) {
      handler.post(new SdpCreateFailedRunnable(this));
    }

    @Override
    public void onSetFailure(String s) {
      handler.post(new SdpSetFailedRunnable(this));
    }
  }

  /**
   * A remote offer is answered here; a remote answer needs no reply. Either way the gate opens and
   * candidates gathered so far go out.
   */
  void remoteSessionSuccessfullySet() {
    if (peerConnection != null) {
      final SessionDescription remoteDescription = peerConnection.getRemoteDescription();
      if (remoteDescription != null) {
        if (remoteDescription.type == SessionDescription.Type.OFFER) {
          MediaConstraints constraints = new MediaConstraints();
          constraints.mandatory.add(
              new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));
          constraints.mandatory.add(
              new MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"));
          peerConnection.createAnswer(new CustomSetSessionDescriptionObserver(true), constraints);
        }
        isRemoteSessionSet = true;
        sendIceCandidates();
      }
    }
  }

  void remoteSessionSetFailed() {}

  void localSessionSuccessfullySet() {}

  void localSessionSetFailed() {}

  /**
   * Keeps the remote stream, posts the renderer attachment to the handler thread and notifies
   * listeners registered for this peer contact.
   */
  void streamAdded(MediaStream mediaStream) {
    this.mediaStream = mediaStream;
    createVideoRenderer();
    CallManager.getInstance().notifyContactListeners(peerContact);
  }

  void streamRemoved(MediaStream mediaStream) {}

  /**
   * Forwards ICE state changes, local candidates and remote stream changes to the handler thread;
   * all other callbacks are ignored.
   */
  public class AndroidPeerConnectionObserver implements PeerConnection.Observer {

    final MediaPeerConnection connection = MediaPeerConnection.this;

    @Override
    public void onSignalingChange(PeerConnection.SignalingState newState) {}

    @Override
    public void onIceConnectionChange(final PeerConnection.IceConnectionState iceConnectionState) {
      handler.post(new IceStateRunnable(this, iceConnectionState));
    }

    @Override
    public void onIceConnectionReceivingChange(boolean receiving) {}

    @Override
    public void onIceGatheringChange(PeerConnection.IceGatheringState newState) {}

    @Override
    public void onIceCandidate(final IceCandidate iceCandidate) {
      handler.post(new IceCandidateRunnable(this, iceCandidate));
    }

    @Override
    public void onIceCandidatesRemoved(final IceCandidate[] candidates) {}

    @Override
    public void onAddStream(final MediaStream mediaStream) {
      handler.post(new StreamAddedRunnable(this, mediaStream));
    }

    @Override
    public void onRemoveStream(final MediaStream mediaStream) {
      handler.post(new StreamRemovedRunnable(this, mediaStream));
    }

    @Override
    public void onDataChannel(DataChannel dataChannel) {}

    @Override
    public void onRenegotiationNeeded() {}
  }

  private void createVideoRenderer() {
    handler.post(new RemoteVideoAttachRunnable(this));
  }

  public void resume() {}

  public void pause() {}

  /**
   * Serialises a local candidate under the same keys feedWithMessage reads on the other side, with
   * type set to "candidate". Candidates found before the remote description is set only wait in
   * the queue.
   */
  void iceCandidateReceived(IceCandidate iceCandidate) {
    JSONObject json = new JSONObject();
    try {
      json.put(MediaConstants.kCandidateSdpMidName, iceCandidate.sdpMid);
      json.put(MediaConstants.kCandidateSdpMlineIndexName, iceCandidate.sdpMLineIndex);
      json.put(
          MediaConstants.kCandidateSdpName,
          CommonUtils.encodeBase64(iceCandidate.sdp));
      json.put(MediaConstants.kTypeName, MediaConstants.kCandidateSdpName);
      iceCandidates.add(json);
      if (isRemoteSessionSet == true) {
        sendIceCandidates();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * The codec-reordered SDP is both set locally and sent, so both peers see the same text.
   * Lowercasing the type, e.g. OFFER to "offer", matches the canonical form the receiver parses.
   */
  void sessionCreationSucceeded(SessionDescription sessionDescription) {
    if (peerConnection != null) {
      String sdpDescription = sessionDescription.description;
      sdpDescription = preferCodec(sdpDescription, "ISAC", true);
      sdpDescription = preferCodec(sdpDescription, "H264", false);

      SessionDescription sdp = new SessionDescription(sessionDescription.type, sdpDescription);

      peerConnection.setLocalDescription(new CustomSetSessionDescriptionObserver(false), sdp);
      JSONObject json = new JSONObject();

      try {
        json.put(MediaConstants.kTypeName, sdp.type.toString().toLowerCase());
        json.put(
            MediaConstants.kSessionDescriptionSdpName,
            CommonUtils.encodeBase64(sdp.description));

        sessionDescriptions.add(json);
        sendSessionDescriptions();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  void sessionCreationFailed() {}

  /**
   * Only the first call that finds queued descriptions sends them. Within this class the flag is
   * never cleared, so descriptions queued later stay in the list. Each JSON object is
   * Base64-encoded whole and sent on its own, with code 10 passed unchanged.
   */
  public void sendSessionDescriptions() {
    if (isSessionDescriptionSent == false && sessionDescriptions.size() > 0) {
      isSessionDescriptionSent = true;
      List<JSONObject> jsons = new ArrayList<>(sessionDescriptions);
      sessionDescriptions.clear();
      for (JSONObject json : jsons) {
        CallManager.sendCallEvent(CommonUtils.encodeBase64(json.toString()), getPeerContact().getId(), 10);
      }
    }
  }

  /**
   * Copying before clearing lets candidates that arrive later start a new batch; the whole batch
   * is sent in one event with code 13.
   */
  public void sendIceCandidates() {
    if (isRemoteSessionSet == true && iceCandidates.size() > 0) {
      ArrayList<JSONObject> temp = new ArrayList<>(this.iceCandidates);
      this.iceCandidates.clear();
      CallManager.sendGroupCallEvent(temp, getPeerContact().getId(), 13);
    }
  }

  /**
   * With no factory this returns early and leaves peerConnection unset. TCP candidates are
   * disabled, all media is bundled with RTCP muxing required, and continual gathering keeps
   * producing candidates that go out immediately once the gate is open.
   */
  private void initializeWebRtcProperties() throws WebRtcException {
    PeerConnectionFactory peerConnectionFactory = MyVideoManager.getInstance().getFactory();
    if (peerConnectionFactory == null) return;
    createIceServers();

    AndroidPeerConnectionObserver observer = new AndroidPeerConnectionObserver();
    MediaConstraints constraints = new MediaConstraints();
    constraints.optional.add(new MediaConstraints.KeyValuePair("DtlsSrtpKeyAgreement", "true"));
    PeerConnection.RTCConfiguration rtcConfig = new PeerConnection.RTCConfiguration(iceServers);
    rtcConfig.tcpCandidatePolicy = PeerConnection.TcpCandidatePolicy.DISABLED;
    rtcConfig.bundlePolicy = PeerConnection.BundlePolicy.MAXBUNDLE;
    rtcConfig.rtcpMuxPolicy = PeerConnection.RtcpMuxPolicy.REQUIRE;
    rtcConfig.continualGatheringPolicy = PeerConnection.ContinualGatheringPolicy.GATHER_CONTINUALLY;
    rtcConfig.keyType = PeerConnection.KeyType.ECDSA;
    peerConnection = peerConnectionFactory.createPeerConnection(rtcConfig, constraints, observer);
  }

  private void createIceServers() {
    // Cleared first so repeated calls leave exactly the two servers below.
    iceServers.clear();
    PeerConnection.IceServer stunServer =
        new PeerConnection.IceServer(
            "stun:stun.l.google.com:19302", "", "");
    // Application-specific TURN server
    PeerConnection.IceServer turnServer =
        new PeerConnection.IceServer(
            "turn:203.0.113.10:3478?transport=udp", "TURN_USERNAME", "TURN_PASSWORD");
    iceServers.add(stunServer);
    iceServers.add(turnServer);
  }

  /**
   * Requires peerConnection to be already built, since the shared local stream is added to it
   * here.
   */
  private void createMediaStreamWithLabel(String label) throws WebRtcException {
    MyVideoManager.getInstance().create(label);
    peerConnection.addStream(MyVideoManager.getInstance().getLocalMediaStream());
  }

  public User getPeerContact() {
    return peerContact;
  }

  public PeerConnection.IceConnectionState getLastConnectionState() {
    return lastConnectionState;
  }

  public boolean isHeld() {
    return isHeld;
  }

  public void setHeld(boolean isHeld) {
    this.isHeld = isHeld;
  }

  public boolean isVideoEnabled() {
    return isVideoEnabled;
  }

  public void setVideoEnabled(boolean isVideoEnabled) {
    this.isVideoEnabled = isVideoEnabled;
  }

  // Moves the codec's payload type to the front of the audio or video m-line
  private static String preferCodec(String sdpDescription, String codec, boolean isAudio) {
    String[] lines = sdpDescription.split("\r\n");
    int mLineIndex = -1;
    String codecRtpMap = null;
    String regex = "^a=rtpmap:(\\d+) " + codec + "(/\\d+)+[\r]?$";
    Pattern codecPattern = Pattern.compile(regex);
    String mediaDescription = "m=video ";
    if (isAudio) {
      mediaDescription = "m=audio ";
    }
    for (int i = 0; (i < lines.length) && (mLineIndex == -1 || codecRtpMap == null); i++) {
      if (lines[i].startsWith(mediaDescription)) {
        mLineIndex = i;
        // The m-line is skipped for matching, so it is never read as an rtpmap line.
        continue;
      }
      Matcher codecMatcher = codecPattern.matcher(lines[i]);
      if (codecMatcher.matches()) {
        codecRtpMap = codecMatcher.group(1);
      }
    }
    // If either the m-line or the codec's rtpmap is missing, the input is returned untouched.
    if (mLineIndex == -1) {
      return sdpDescription;
    }
    if (codecRtpMap == null) {
      return sdpDescription;
    }
    String[] origLineParts = lines[mLineIndex].split(" ");
    // An m-line with no format entries after the protocol is left unchanged, though the SDP is
    // still rejoined below.
    if (origLineParts.length > 3) {
      StringBuilder newMLine = new StringBuilder();
      int origPartIndex = 0;
      // Format is: m=<media> <port> <proto> <fmt> ...
      newMLine.append(origLineParts[origPartIndex++]).append(" ");
      newMLine.append(origLineParts[origPartIndex++]).append(" ");
      newMLine.append(origLineParts[origPartIndex++]).append(" ");
      newMLine.append(codecRtpMap);
      for (; origPartIndex < origLineParts.length; origPartIndex++) {
        if (!origLineParts[origPartIndex].equals(codecRtpMap)) {
          newMLine.append(" ").append(origLineParts[origPartIndex]);
        }
      }
      lines[mLineIndex] = newMLine.toString();
    }
    // Every line, including the last, ends with CRLF. Because split drops trailing empty strings,
    // an existing final CRLF is not doubled.
    StringBuilder newSdpDescription = new StringBuilder();
    for (String line : lines) {
      newSdpDescription.append(line).append("\r\n");
    }
    return newSdpDescription.toString();
  }

  public boolean isConnectionEstablished() {
    return isConnectionEstablished;
  }

  public void setConnectionEstablished(boolean isConnectionEstablished) {
    this.isConnectionEstablished = isConnectionEstablished;
  }
}
