/*
 * Reacts to banner ad events for the main activity: when an ad loads, the banner and its spacer
 * view are made visible unless the remove-ads preference is set, and every other ad event is
 * ignored.
 */
package com.jaldelia.activity;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.jaldelia.core.PreferenceHelper;

class AdLoadListener extends AdListener {
    final MainActivity activity;

    AdLoadListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        // The flag is read when the ad arrives, so if it is already set both views stay as they
        // were.
        if (!PreferenceHelper.getInstance().getBoolean(activity, MainActivity.removeAdsKey)) {
            activity.viewSpace.setVisibility(View.VISIBLE);
            activity.bannerAd.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAdFailedToLoad(int i) {
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onAdLeftApplication() {
    }

    @Override
    public void onAdOpened() {
    }
}
