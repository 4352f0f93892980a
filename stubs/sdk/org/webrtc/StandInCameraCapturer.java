// Part of the WebRTC stand-in: the capturer Camera1Enumerator makes. It tracks capture state,
// switches among the enumerator's cameras and reports to its handlers; it opens no camera.
package org.webrtc;

import android.content.Context;

class StandInCameraCapturer implements CameraVideoCapturer {
    private final CameraEnumerator enumerator;
    private final CameraEventsHandler eventsHandler;
    private String deviceName;
    private CapturerObserver observer;
    private boolean capturing;

    StandInCameraCapturer(CameraEnumerator enumerator, String deviceName, CameraEventsHandler eventsHandler) {
        this.enumerator = enumerator;
        this.deviceName = deviceName;
        this.eventsHandler = eventsHandler;
    }

    @Override
    public void initialize(SurfaceTextureHelper helper, Context context, CapturerObserver capturerObserver) {
        this.observer = capturerObserver;
    }

    @Override
    public void startCapture(int width, int height, int framerate) {
        // Width, height and framerate are ignored and success is reported at once; the library's
        // capturer opens the camera asynchronously and reports the result when it is known.
        if (capturing) return;
        capturing = true;
        if (eventsHandler != null) eventsHandler.onCameraOpening(deviceName);
        if (observer != null) observer.onCapturerStarted(true);
    }

    @Override
    public void stopCapture() {
        if (!capturing) return;
        capturing = false;
        if (observer != null) observer.onCapturerStopped();
        if (eventsHandler != null) eventsHandler.onCameraClosed();
    }

    @Override
    public void dispose() {
        stopCapture();
    }

    @Override
    public void switchCamera(CameraSwitchHandler handler) {
        String[] names = enumerator.getDeviceNames();
        if (names.length < 2) {
            if (handler != null) handler.onCameraSwitchError("No camera to switch to.");
            return;
        }
        int index = 0;
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(deviceName)) index = i;
        }
        deviceName = names[(index + 1) % names.length];
        if (handler != null) handler.onCameraSwitchDone(enumerator.isFrontFacing(deviceName));
    }
}
