package com.inmobi.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * Ad wrapper that delegates display and impression tracking to a {@link DisplayTracker} and adds
 * viewability tracking on top of it.
 */
public class TrackedAdWrapper extends AdViewBase {
    private static final String TAG = TrackedAdWrapper.class.getSimpleName();
    /**
     * Held weakly so the wrapper does not keep the Activity alive; once it is cleared or
     * collected, viewability setup is skipped.
     */
    private final WeakReference<Activity> activityRef;
    private final DisplayTracker displayTracker;
    /**
     * Created lazily on the first startTrackingImpression() that passes every check, and dropped
     * in release().
     */
    private com.d.a.a.a.k viewTracker;
    /**
     * Must map "enabled" to a Boolean whenever viewability is on in settings, since the cast
     * unboxes it; any failure there lands in the catch below.
     */
    private final Map<String, Object> params;

    /**
     * Creates and initializes an ad wrapper object to return when the ad is loaded.
     * @param context The context that the ad is being instantiated within
     * @param displayTracker The tracker that is being wrapped
     */
    public TrackedAdWrapper(final AdContext context, final Activity activity,
            final DisplayTracker displayTracker, final Map<String, Object> params) {
        super(context);
        this.activityRef = new WeakReference<Activity>(activity);
        this.displayTracker = displayTracker;
        this.params = params;
    }

    @Override()
    public final View getView() {
        return this.displayTracker.getView();
    }

    @Override()
    public final View findAdView(View root, ViewGroup group,
            boolean isEnabled) {
        return this.displayTracker.findAdView(root, group, isEnabled);
    }

    /** Returns the WebView instance contained in this ad, if any */
    @Override()
    public final View getWebView() {
        return this.displayTracker.getWebView();
    }

    @Override()
    final AdDataModel getDataModel() {
        return this.displayTracker.getDataModel();
    }

    @Override()
    public final void startTrackingImpression(View... views0) {
        try {
            Activity activity = this.activityRef.get();
            if (this.displayTracker.getDataModel().settings.viewabilityEnabled && null != activity) {// viewability is enabled in settings
                if ((Boolean) params.get("enabled")) {// viewability is enabled for this ad
                    if (null == viewTracker) {// viewabilityTracker is not created and initialized
                        // Renderer contexts supply their own viewability view. Otherwise the
                        // wrapped tracker's WebView is used, and it must be a WebView for the cast
                        // to succeed.
                        if (context instanceof AdRenderer) {
                            AdRenderer renderer = (AdRenderer) context;
                            if (null != renderer.getViewabilityView()) {
                                viewTracker = ViewabilityTracker.create(activity.getApplication(),
                                        renderer.getViewabilityView());
                            }
                        } else {
                            View view = this.displayTracker.getWebView();
                            if (null != view) {
                                viewTracker = ViewabilityTracker.create(activity.getApplication(), (WebView) view);
                            }
                        }
                    }
                    if (null != viewTracker) {
                        viewTracker.a();
                    }
                }
            }
        } catch (Exception e) {
            new StringBuilder("Exception in startTrackingForImpression with message : ").append(e.getMessage());
            com.inmobi.commons.core.telemetry.TelemetryComponent.getInstance()
                    .report(new com.inmobi.commons.core.telemetry.ErrorEvent(e));
        } finally {
            // Runs in finally, so the wrapped tracker starts impression tracking even when
            // viewability setup throws.
            this.displayTracker.startTrackingImpression(views0);
        }
    }

    /**
     * Stops tracking view for impression and click interactions
     */
    @Override()
    public final void stopTrackingImpression() {
        try {
            if (null != viewTracker) {
                viewTracker.b();
            }
        } catch (Exception e) {
            new StringBuilder("Exception in stopTrackingForImpression with message : ").append(e.getMessage());
            com.inmobi.commons.core.telemetry.TelemetryComponent.getInstance()
                    .report(new com.inmobi.commons.core.telemetry.ErrorEvent(e));
        } finally {
            // Likewise, the wrapped tracker is always stopped, whatever happened to the
            // viewability tracker.
            this.displayTracker.stopTrackingImpression();
        }
    }

    /** Sets the listener for a display tracker */
    @Override()
    public final void setAdListener(final DisplayTracker.DisplayListener adListener) {
        this.displayTracker.setAdListener(adListener);
    }

    /** Attaches a new current Activity */
    @Override()
    public final void attachActivity(final Activity activity, final DisplayTracker.ActivityCallback callback) {
        this.displayTracker.attachActivity(activity, callback);
    }

    /** Releases the Display Tracker and any Activity resources */
    @Override()
    public final void release() {
        // With viewTracker cleared, a later startTrackingImpression() builds a new one instead of
        // reusing this one.
        this.viewTracker = null;
        this.activityRef.clear();
        super.release();
        this.displayTracker.release();
    }
}
