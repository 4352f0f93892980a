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
    public void b() {
        if (!PreferenceHelper.getInstance().getBoolean2(activity, MainActivity.REMOVE_ADS_KEY)) {
            activity.viewSpace.setVisibility(View.VISIBLE);
            activity.bannerAd.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAdFailedToLoad(int i) {
    }

    @Override
    public void a() {
    }

    @Override
    public void d() {
    }

    @Override
    public void c() {
    }
}
