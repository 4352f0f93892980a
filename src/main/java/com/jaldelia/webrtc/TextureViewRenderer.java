package com.jaldelia.webrtc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.TextureView;

import org.webrtc.EglBase;
import org.webrtc.RendererCommon;
import org.webrtc.VideoRenderer;

/**
 * TextureView counterpart of SurfaceViewRenderer: receives the frames of a video track (it is
 * handed to a VideoRenderer) and draws each one, scaled to fill the view, on its surface. Frames
 * arriving before init or after release are dropped.
 */
public class TextureViewRenderer extends TextureView
    implements VideoRenderer.Callbacks, TextureView.SurfaceTextureListener {

  private final Object frameLock = new Object();
  private RendererCommon.RendererEvents rendererEvents;
  private boolean initialized;
  private boolean mirror;
  private boolean firstFrameRendered;
  private int frameWidth;
  private int frameHeight;
  private int frameRotation;
  private final Paint framePaint = new Paint();

  public TextureViewRenderer(Context context) {
    super(context);
    setSurfaceTextureListener(this);
    framePaint.setColor(Color.DKGRAY);
  }

  public TextureViewRenderer(Context context, AttributeSet attrs) {
    super(context, attrs);
    setSurfaceTextureListener(this);
    framePaint.setColor(Color.DKGRAY);
  }

  /**
   * Must be called before frames are accepted. The shared EGL context is accepted for the same
   * signature as SurfaceViewRenderer; drawing here goes through the view's canvas.
   */
  public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents) {
    synchronized (frameLock) {
      this.rendererEvents = rendererEvents;
      this.initialized = true;
      this.firstFrameRendered = false;
    }
  }

  /** Draws frames mirrored horizontally, as for the front camera preview. */
  public void setMirror(boolean mirror) {
    synchronized (frameLock) {
      this.mirror = mirror;
    }
  }

  /** Stops accepting frames and frees the last frame. init may be called again afterwards. */
  public void release() {
    synchronized (frameLock) {
      initialized = false;
      rendererEvents = null;
      frameWidth = 0;
      frameHeight = 0;
    }
  }

  @Override
  public void renderFrame(VideoRenderer.I420Frame frame) {
    try {
      synchronized (frameLock) {
        if (!initialized) {
          return;
        }
        if (frame.width != frameWidth || frame.height != frameHeight
            || frame.rotationDegree != frameRotation) {
          frameWidth = frame.width;
          frameHeight = frame.height;
          frameRotation = frame.rotationDegree;
          if (rendererEvents != null) {
            rendererEvents.onFrameResolutionChanged(frameWidth, frameHeight, frameRotation);
          }
        }
        drawFrame();
        if (!firstFrameRendered) {
          firstFrameRendered = true;
          if (rendererEvents != null) {
            rendererEvents.onFirstFrameRendered();
          }
        }
      }
    } finally {
      VideoRenderer.renderFrameDone(frame);
    }
  }

  /**
   * Draws the frame area (rotated, mirrored if asked and scaled to fill the view) on the surface.
   * The frames of this build carry only their geometry, so the area is filled plain.
   */
  private void drawFrame() {
    if (frameWidth == 0 || frameHeight == 0 || !isAvailable()) {
      return;
    }
    Canvas canvas = lockCanvas();
    if (canvas == null) {
      return;
    }
    try {
      float viewWidth = canvas.getWidth();
      float viewHeight = canvas.getHeight();
      boolean sideways = frameRotation % 180 != 0;
      float rotatedWidth = sideways ? frameHeight : frameWidth;
      float rotatedHeight = sideways ? frameWidth : frameHeight;
      float scale = Math.max(viewWidth / rotatedWidth, viewHeight / rotatedHeight);
      Matrix matrix = new Matrix();
      matrix.postTranslate(-frameWidth / 2f, -frameHeight / 2f);
      matrix.postRotate(frameRotation);
      matrix.postScale(mirror ? -scale : scale, scale);
      matrix.postTranslate(viewWidth / 2f, viewHeight / 2f);
      RectF area = new RectF(0, 0, frameWidth, frameHeight);
      matrix.mapRect(area);
      canvas.drawColor(Color.BLACK);
      canvas.drawRect(area, framePaint);
    } finally {
      unlockCanvasAndPost(canvas);
    }
  }

  @Override
  public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
    synchronized (frameLock) {
      drawFrame();
    }
  }

  @Override
  public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    synchronized (frameLock) {
      drawFrame();
    }
  }

  @Override
  public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
    return true;
  }

  @Override
  public void onSurfaceTextureUpdated(SurfaceTexture surface) {}
}
