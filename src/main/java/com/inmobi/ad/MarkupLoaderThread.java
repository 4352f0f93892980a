/*
 * Background thread that parses the container's markup as JSON, validates it, and builds an
 * AdRenderer wired to a new AdLoadCallbacks, storing it on the container. On success it posts the
 * caller's callback to the given looper when both are supplied. Each failure path instead posts a
 * LoadFailureRunnable to the container's main handler with a short reason code. JSON errors and
 * unexpected exceptions are also sent to telemetry.
 */
package com.inmobi.ad;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

final class MarkupLoaderThread extends Thread {
    final AdContainer adView;
    final Runnable callback;
    final Looper looper;
    final AdContainer.LoaderListener listener;
    /**
     * Weak view of the listener, read by the success, error and failure runnables. The listener
     * field holds the same object strongly, so it stays reachable as long as this thread object
     * does.
     */
    final WeakReference<AdContainer.LoaderListener> listenerRef;
    private int retries = 0;

    MarkupLoaderThread(AdContainer adContainer, AdContainer.LoaderListener loaderListener, Runnable runnable, Looper looper) {
        this.adView = adContainer;
        this.listener = loaderListener;
        this.callback = runnable;
        this.looper = looper;
        this.listenerRef = new WeakReference<>(this.listener);
    }

    private void reportError(String str) {
        // Failure handling runs on the main handler's thread, so container state changes and
        // listener calls happen there rather than on this thread.
        this.adView.mainHandler.post(new LoadFailureRunnable(this, str));
    }

    public final void run() {
        try {
            // The timestamp is taken before parsing, so it covers validation and renderer
            // creation.
            this.adView.loadStartTime = SystemClock.elapsedRealtime();
            AdMarkupValidator adMarkupValidator = new AdMarkupValidator(this.adView.getContext(),
                    new JSONObject(this.adView.markup), this.adView.dataModel.markupConfig, this.adView.validationConfig);
            // Valid markup and a non-null ad context are both required. If either is missing, the
            // result is DataModelValidationFailed.
            if (adMarkupValidator.isValid() && this.adView.getAdContext() != null) {
                AdRenderer create = AdRenderer.Factory.create(this.adView.getAdContext(),
                        new AdContext.Builder(this.adView.getContext()), adMarkupValidator, this.adView.renderConfig,
                        this.adView.requestId, this.adView.adSettings, this.adView.dataModel);
                create.setCallbacks(new AdLoadCallbacks(this));
                this.adView.renderer = create;
                // The callback is posted only when both callback and looper are given. Otherwise
                // the renderer is just stored on the container.
                if (!(this.callback == null || this.looper == null)) {
                    new Handler(this.looper).post(this.callback);
                    return;
                }
                return;
            }
            reportError("DataModelValidationFailed");
        } catch (JSONException e) {
            reportError("InternalError");
            com.inmobi.commons.core.telemetry.TelemetryComponent.getInstance()
                    .report(new com.inmobi.commons.core.telemetry.ErrorEvent(e));
        } catch (Exception e2) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("Encountered unexpected error in loading ad markup into container: ");
            stringBuilder.append(e2.getMessage());
            reportError("InternalError");
            com.inmobi.commons.core.telemetry.TelemetryComponent.getInstance()
                    .report(new com.inmobi.commons.core.telemetry.ErrorEvent(e2));
        }
    }
}
