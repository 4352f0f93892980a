// Stand-in for the InMobi SDK's AdViewBase: the base of ad view wrappers.
package com.inmobi.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public abstract class AdViewBase {
    protected AdContext context;

    public AdViewBase(AdContext context) {
        this.context = context;
    }

    public abstract View getView();

    public abstract View findAdView(View root, ViewGroup group, boolean isEnabled);

    public abstract View getWebView();

    abstract AdDataModel getDataModel();

    public abstract void startTrackingImpression(View... views);

    public abstract void stopTrackingImpression();

    public abstract void setAdListener(DisplayTracker.DisplayListener listener);

    public abstract void attachActivity(Activity activity, DisplayTracker.ActivityCallback callback);

    public void release() {
        context = null;
    }
}
