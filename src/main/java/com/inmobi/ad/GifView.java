/*
 * Custom View that plays an animated Movie with software rendering, scales it down uniformly to
 * fit the space it is given, and centers it. onMeasure fixes the scale and scaled size, and
 * onLayout derives the centering offsets from them. onDraw advances movieTime from uptime, loops
 * it modulo the duration and requests the next frame while visible. After each drawn frame, a
 * GifEndCheckRunnable is queued on a single-thread executor to report the end of playback through
 * GifCallbacks. Pausing freezes movieTime, and resuming rebases startTime so playback continues
 * from the same point.
 */
package com.inmobi.ad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GifView extends View {
    /**
     * Single-thread executor that runs frameRunnable after every drawn frame. It is shut down on
     * detach and recreated on reattach.
     */
    ExecutorService executor;
    GifCallbacks callbacks;
    Runnable frameRunnable;
    Movie movie;
    /**
     * Playback position: computed from the clock in onDraw, or set directly by setMovieTime.
     * GifEndCheckRunnable also reads it on the executor's thread.
     */
    int movieTime = 0;
    private boolean visible = true;
    private volatile boolean paused = false;

    /**
     * Uptime at which playback position zero was reached. Zero means the clock has not started
     * yet, and the next unpaused onDraw starts it.
     */
    private long startTime;
    private float offsetX;
    private float offsetY;
    private int scaledWidth;
    private int scaledHeight;
    private float scale;

    public GifView(Context context) {
        this(context, null);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Disable hardware acceleration for this view
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // Must run before any draw or attach, because drawFrame and onAttachedToWindow use
        // executor without a null check.
        initExecutor();
    }

    private void initExecutor(){
        this.executor = Executors.newSingleThreadExecutor();
        this.frameRunnable = new GifEndCheckRunnable(this);
    }

    public void setGifCallbacks(GifCallbacks gifCallbacks){
        this.callbacks = gifCallbacks;
    }

    public void setMovie(Movie movie) {
        this.movie = movie;
        // Measured size depends on the movie's width and height, so a new movie needs a new layout
        // pass.
        requestLayout();
    }

    public void setMovieTime(int time) {
        movieTime = time;
        // When not paused, the next onDraw recomputes movieTime from the clock, so a value set
        // here holds only while paused.
        invalidate();
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
        // On resume, moving startTime back by movieTime makes onDraw continue from the paused
        // position. For example, paused at 700 and resumed at uptime 10000 gives startTime 9300,
        // and the next frame computes 700 again.
        if (!paused)
            startTime = SystemClock.uptimeMillis() - movieTime;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // If we don't have a movie, fall back to the suggested minimum size
        if (movie != null) {
            // Resize only if needed
            int requestedWidth = movie.width();
            int requestedHeight = movie.height();

            // View space
            int viewWidth = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED ?
                    MeasureSpec.getSize(widthMeasureSpec) : requestedWidth;
            int viewHeight = MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED ?
                    MeasureSpec.getSize(heightMeasureSpec) : requestedHeight;

            // Scale down uniformly, to just fit within the available space
            float widthScaleFactor = viewWidth < requestedWidth ? (float) requestedWidth / viewWidth : 1f;
            float heightScaleFactor = viewHeight < requestedHeight ? (float) requestedHeight / viewHeight : 1f;
            scale = 1f / Math.max(widthScaleFactor, heightScaleFactor);
            scaledWidth = (int) (scale * requestedWidth);
            scaledHeight = (int) (scale * requestedHeight);

            setMeasuredDimension(scaledWidth, scaledHeight);
        } else {
            // Without a movie, scale and the scaled sizes keep their earlier values, but onDraw
            // draws nothing in that case.
            setMeasuredDimension(getSuggestedMinimumWidth(),
                    getSuggestedMinimumHeight());
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Track whether the view is currently visible
        visible = getVisibility() == VISIBLE;

        // Center the rendered image
        offsetX = (getWidth() - scaledWidth) / 2f;
        // Offsets go negative if the view is laid out smaller than the scaled size.
        offsetY = (getHeight() - scaledHeight) / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie != null) {
            if (!paused) {
                long now = SystemClock.uptimeMillis();

                // First frame: start the clock
                if (startTime == 0) {
                    startTime = now;
                }

                // Loop the graphic if necessary
                int duration = movie.duration();
                // A zero duration is treated as 1000, so the modulo below never divides by zero.
                if (duration == 0) {
                    duration = 1000;
                }
                // Elapsed time wraps modulo the duration so playback loops. For example, 2500
                // elapsed with a duration of 1000 gives a movieTime of 500.
                movieTime = (int) ((now - startTime) % duration);

                // Render the next frame and schedule a re-render
                drawFrame(canvas);
                // Each unpaused draw requests the next one, which keeps the animation loop
                // running.
                scheduleRedraw();
            } else {
                // A paused draw shows the frozen frame and schedules nothing, so the loop stops
                // until setPaused(false) invalidates the view.
                drawFrame(canvas);
            }
        }
    }

    @SuppressLint("NewApi")
    private void scheduleRedraw() {
        // Force onDraw to get called again soon
        if (visible) {
            // postInvalidateOnAnimation exists from API 16 and ties the redraw to the next
            // animation frame; older versions fall back to a plain invalidate.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                postInvalidateOnAnimation();
            } else {
                invalidate();
            }
        }
    }

    private void drawFrame(Canvas canvas) {
        movie.setTime(movieTime);
        // Saving the matrix and restoring it after drawing keeps the scale from carrying over to
        // any later drawing on this canvas.
        canvas.save(Canvas.MATRIX_SAVE_FLAG);
        canvas.scale(scale, scale);

        // Center the graphic horizontally and vertically
        movie.draw(canvas, offsetX / scale, offsetY / scale);
        canvas.restore();
        {
            // The end check is queued after every drawn frame, paused redraws included. So
            // onFinished runs on the executor's thread, once for each frame that meets the end
            // condition.
            executor.execute(frameRunnable);
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
        // Set value of visible so we can stop scheduling view redraws
        visible = screenState == SCREEN_STATE_ON;
        // Calling scheduleRedraw again here restarts the draw loop that stopped while the screen
        // was off.
        scheduleRedraw();
    }

    @Override
    @SuppressLint("NewApi")
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Set value of visible so we can stop scheduling view redraws
        visible = visibility == VISIBLE;
        scheduleRedraw();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Set value of visible so we can stop scheduling view redraws
        visible = visibility == VISIBLE;
        scheduleRedraw();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The executor was shut down on detach, so a reattach needs a new one; initExecutor also
        // replaces frameRunnable.
        if (executor.isShutdown()) {
            initExecutor();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Shutdown lets checks already queued finish but accepts no new tasks.
        executor.shutdown();
    }

    /**
     * Receiver for the end of playback, called by GifEndCheckRunnable on the executor's thread.
     */
    interface GifCallbacks{

        void onFinished();
    }
}
