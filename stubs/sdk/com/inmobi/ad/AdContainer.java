// Stand-in for the InMobi SDK's AdContainer: one placement's ad unit, with its load state. There
// is no ad server here, so no markup ever arrives and nothing is loaded or shown; requests end in
// the listener's error callbacks.
package com.inmobi.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdContainer {

    public enum State {
        STATE_CREATED, STATE_LOADING, STATE_AVAILABLE, STATE_LOADED, STATE_RENDERED, STATE_FAILED
    }

    public interface LoaderListener {
        void onLoadSucceeded(AdContainer container);

        void onLoadFailed(AdError error);

        void onNoFill();
    }

    /** Receives the prefetcher's results for this container. */
    static class ContainerCallbacks {
        final AdContainer container;

        ContainerCallbacks(AdContainer container) {
            this.container = container;
        }
    }

    private final Context context;
    private final String adType;
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    final long placementId;
    final AdDataModel dataModel = new AdDataModel();
    final Object validationConfig = null;
    final Object renderConfig = null;
    final Object adSettings = null;
    private final List<String> errors = new ArrayList<>();
    private final List<String> events = new ArrayList<>();
    private LoaderListener listener;
    private AdContext adContext;

    volatile State state = State.STATE_CREATED;
    String requestId;
    String markup;
    long loadStartTime;
    long lastRequestTime;
    AdRenderer renderer;
    ContainerCallbacks containerCallbacks;
    AdPrefetcher prefetcher;
    private long pendingPlacement = -1;

    public AdContainer(Context context, long placementId, String adType, LoaderListener listener) {
        this.context = context;
        this.placementId = placementId;
        this.adType = adType;
        this.listener = listener;
        this.dataModel.deviceInfo.appContext = context.getApplicationContext();
        this.adContext = new AdContext(context);
    }

    static void prepareForRequest() {
    }

    public Context getContext() {
        return context;
    }

    AdContext getAdContext() {
        return adContext;
    }

    public String getAdType() {
        return adType;
    }

    AdRequest getAdRequest() {
        AdRequest request = new AdRequest();
        request.placementId = placementId;
        request.adType = adType;
        request.requestTime = System.currentTimeMillis();
        return request;
    }

    /** Starts the prefetch of an ad for this placement. */
    public void load() {
        state = State.STATE_LOADING;
        new Thread(new PrefetchRunnable(this, false)).start();
    }

    void startAd() {
        new Thread(new AdLoadWorkRunnable(this)).start();
    }

    /** -1 without markup, -2 after a failure, 0 when the markup loader was started. */
    int doAdLoadWork() {
        if (state == State.STATE_FAILED) return -2;
        if (markup == null) return -1;
        new MarkupLoaderThread(this, listener, null, null).start();
        return 0;
    }

    void handleAvailable() {
        state = State.STATE_LOADED;
    }

    void onLoadSuccess(LoaderListener loaderListener) {
        state = State.STATE_LOADED;
        if (loaderListener != null) loaderListener.onLoadSucceeded(this);
    }

    void onLoadFailure(LoaderListener loaderListener) {
        state = State.STATE_FAILED;
        if (loaderListener != null) loaderListener.onLoadFailed(new AdError(AdError.ErrorCode.INTERNAL_ERROR));
    }

    void notifyError(long placement, final AdError error) {
        state = State.STATE_FAILED;
        final LoaderListener l = listener;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (l != null) l.onLoadFailed(error);
            }
        });
    }

    void setPendingRequest(long placement) {
        pendingPlacement = placement;
    }

    synchronized void reportEvent(String eventName) {
        events.add(eventName);
    }

    synchronized void trackEvent(String category, String eventName, Map<String, Object> params) {
        events.add(category + ":" + eventName + new HashMap<>(params));
    }

    synchronized void recordError(String message) {
        errors.add(message);
    }

    public void destroy() {
        listener = null;
        renderer = null;
        state = State.STATE_CREATED;
    }
}
