package com.jaldelia.webrtc;

import android.content.Context;

import com.jaldelia.JaldeLiaApplication;
import com.jaldelia.core.CallUiListener;
import com.jaldelia.core.WeakRefList;
import com.jaldelia.data.call.CallType;
import com.jaldelia.fragment.call.CallFragment;

import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.Camera1Enumerator;
import org.webrtc.CameraEnumerator;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.EglBase;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.VideoRenderer;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;

/**
 * Process-wide owner of the WebRTC side shared by all calls: the EGL context, the peer connection
 * factory, the local media (microphone and camera) and the call screen's view state. Property
 * changes (audio and video on/off) are reported to the registered CallUiListeners.
 */
public class MyVideoManager {

  public static final String PROPERTY_AUDIO_ENABLED = "isAudioEnabled";
  public static final String PROPERTY_VIDEO_ENABLED = "isVideoEnabled";

  private static final int CAPTURE_WIDTH = 640;
  private static final int CAPTURE_HEIGHT = 480;
  private static final int CAPTURE_FPS = 30;

  private static MyVideoManager instance = new MyVideoManager();

  private final WeakRefList<CallUiListener> listeners = new WeakRefList<CallUiListener>();

  private Context context;
  private EglBase rootEglBase;
  private PeerConnectionFactory factory;

  private MediaStream localMediaStream;
  private AudioSource audioSource;
  private AudioTrack localAudioTrack;
  private VideoSource videoSource;
  private VideoTrack localVideoTrack;
  private CameraVideoCapturer videoCapturer;
  private boolean capturing;

  private TextureViewRenderer localRendererView;
  private VideoRenderer localVideoRenderer;

  private boolean videoEnabled;
  private boolean audioEnabled;
  private CallType currentView = CallType.Media;

  private MyVideoManager() {}

  public static MyVideoManager getInstance() {
    return instance;
  }

  /**
   * Called once when the application starts: initialises the WebRTC library and the shared EGL
   * context.
   */
  public void init() {
    context = JaldeLiaApplication.getInstance().getApplicationContext();
    try {
      PeerConnectionFactory.initialize(
          PeerConnectionFactory.InitializationOptions.builder(context).createInitializationOptions());
      if (rootEglBase == null) {
        rootEglBase = EglBase.create();
      }
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  /**
   * Makes the factory if there is none yet; it is kept until dispose.
   */
  public void createPeerConnectionFactory() throws WebRtcException {
    if (factory == null) {
      try {
        factory = new PeerConnectionFactory(new PeerConnectionFactory.Options());
      } catch (Throwable e) {
        throw new WebRtcException("Could not create the peer connection factory", e);
      }
    }
  }

  public PeerConnectionFactory getFactory() {
    return factory;
  }

  public EglBase getRootEglBase() {
    if (rootEglBase == null) {
      rootEglBase = EglBase.create();
    }
    return rootEglBase;
  }

  /**
   * Creates the local stream (one audio track and, when a camera exists, one video track) under
   * label. An existing local stream is reused. The microphone starts off until the call is
   * answered; the camera runs while video is enabled.
   */
  public void create(String label) throws WebRtcException {
    if (localMediaStream != null) {
      return;
    }
    createPeerConnectionFactory();
    try {
      localMediaStream = factory.createLocalMediaStream(label);

      audioSource = factory.createAudioSource(new MediaConstraints());
      localAudioTrack = factory.createAudioTrack(label + "a0", audioSource);
      localMediaStream.addTrack(localAudioTrack);

      videoCapturer = createCameraCapturer(new Camera1Enumerator(false));
      if (videoCapturer != null) {
        videoSource = factory.createVideoSource(videoCapturer);
        localVideoTrack = factory.createVideoTrack(label + "v0", videoSource);
        localMediaStream.addTrack(localVideoTrack);
      }
    } catch (Throwable e) {
      dispose();
      throw new WebRtcException("Could not create the local media stream", e);
    }

    setAudioEnabled(false);
    setVideoEnabled(videoEnabled);
    attachLocalRenderer();
  }

  /**
   * Prefers a front camera, else the first one that opens.
   */
  private CameraVideoCapturer createCameraCapturer(CameraEnumerator enumerator) {
    String[] deviceNames = enumerator.getDeviceNames();
    for (String deviceName : deviceNames) {
      if (enumerator.isFrontFacing(deviceName)) {
        CameraVideoCapturer capturer = enumerator.createCapturer(deviceName, null);
        if (capturer != null) {
          return capturer;
        }
      }
    }
    for (String deviceName : deviceNames) {
      CameraVideoCapturer capturer = enumerator.createCapturer(deviceName, null);
      if (capturer != null) {
        return capturer;
      }
    }
    return null;
  }

  public MediaStream getLocalMediaStream() {
    return localMediaStream;
  }

  /**
   * Shows the local video in the call screen's local renderer (CallFragment.getLocalRenderer()).
   * Runs when the stream is made and whenever the call screen registers as listener, so the
   * preview follows a newly created screen.
   */
  private void attachLocalRenderer() {
    CallFragment fragment = CallFragment.getInstance();
    TextureViewRenderer renderer = fragment == null ? null : fragment.getLocalRenderer();
    if (localVideoTrack == null || renderer == null || renderer == localRendererView) {
      return;
    }
    detachLocalRenderer();
    localRendererView = renderer;
    localVideoRenderer = new VideoRenderer(renderer);
    localVideoTrack.addRenderer(localVideoRenderer);
  }

  private void detachLocalRenderer() {
    if (localVideoRenderer != null) {
      if (localVideoTrack != null) {
        localVideoTrack.removeRenderer(localVideoRenderer);
      }
      localVideoRenderer.dispose();
    }
    localVideoRenderer = null;
    localRendererView = null;
  }

  public void startCapture() {
    if (videoCapturer != null && !capturing) {
      videoCapturer.startCapture(CAPTURE_WIDTH, CAPTURE_HEIGHT, CAPTURE_FPS);
      capturing = true;
    }
  }

  public void stopCapture() {
    if (videoCapturer != null && capturing) {
      try {
        videoCapturer.stopCapture();
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
      capturing = false;
    }
  }

  /** Switches between the front and back camera. */
  public void flipCamera() {
    if (videoCapturer != null) {
      videoCapturer.switchCamera(null);
    }
  }

  /**
   * Frees the local media and the factory at the end of a call. The EGL context and the view
   * state stay for the next call.
   */
  public void dispose() {
    detachLocalRenderer();
    stopCapture();
    if (localMediaStream != null) {
      localMediaStream.dispose();
    }
    if (videoCapturer != null) {
      videoCapturer.dispose();
    }
    if (videoSource != null) {
      videoSource.dispose();
    }
    if (audioSource != null) {
      audioSource.dispose();
    }
    if (factory != null) {
      factory.dispose();
    }
    localMediaStream = null;
    localAudioTrack = null;
    localVideoTrack = null;
    videoCapturer = null;
    videoSource = null;
    audioSource = null;
    factory = null;
  }

  public boolean isVideoEnabled() {
    return videoEnabled;
  }

  /** Enables the local video track and runs the camera accordingly. */
  public void setVideoEnabled(boolean enabled) {
    videoEnabled = enabled;
    if (localVideoTrack != null) {
      localVideoTrack.setEnabled(enabled);
    }
    if (enabled) {
      startCapture();
    } else {
      stopCapture();
    }
    notifyPropertyChanged(PROPERTY_VIDEO_ENABLED, enabled);
  }

  public boolean isAudioEnabled() {
    return audioEnabled;
  }

  /** Mutes or unmutes the microphone track. */
  public void setAudioEnabled(boolean enabled) {
    audioEnabled = enabled;
    if (localAudioTrack != null) {
      localAudioTrack.setEnabled(enabled);
    }
    notifyPropertyChanged(PROPERTY_AUDIO_ENABLED, enabled);
  }

  /** The call screen's current view: ringing in or out, or the call itself. */
  public CallType getCurrentView() {
    return currentView;
  }

  public void setCurrentView(CallType currentView) {
    this.currentView = currentView;
  }

  public void addOnPropertyUpdatedListener(CallUiListener listener) {
    if (listener != null && !listeners.contains(listener)) {
      listeners.add(listener);
    }
    attachLocalRenderer();
  }

  public void removeOnPropertyUpdatedListener(CallUiListener listener) {
    listeners.remove(listener);
  }

  private void notifyPropertyChanged(String propertyName, Object newValue) {
    for (CallUiListener listener : new java.util.ArrayList<CallUiListener>(listeners)) {
      if (listener != null) {
        listener.onPropertyChanged(propertyName, newValue);
      }
    }
  }
}
