// Stand-in for the InMobi SDK's DisplayTracker: the ad view it tracks impressions for.
package com.inmobi.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class DisplayTracker {
    public interface DisplayListener {
        void onAdDisplayed();
    }

    public interface ActivityCallback {
        void onActivityDestroyed();
    }

    private View view;
    private final AdDataModel dataModel;
    private DisplayListener listener;
    private boolean tracking;

    public DisplayTracker(View view, AdDataModel dataModel) {
        this.view = view;
        this.dataModel = dataModel;
    }

    public View getView() {
        return view;
    }

    public View findAdView(View root, ViewGroup group, boolean isEnabled) {
        return view;
    }

    public View getWebView() {
        return null;
    }

    AdDataModel getDataModel() {
        return dataModel;
    }

    public void startTrackingImpression(View... views) {
        tracking = true;
    }

    public void stopTrackingImpression() {
        tracking = false;
    }

    public void setAdListener(DisplayListener listener) {
        this.listener = listener;
    }

    public void attachActivity(Activity activity, ActivityCallback callback) {
    }

    public void release() {
        tracking = false;
        view = null;
    }
}
