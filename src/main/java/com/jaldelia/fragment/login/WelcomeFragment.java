/*
 * Splash screen that needs no login: it inflates splash_fragment, hides both bars, and on every
 * resume schedules a SplashNavigator to run 2500 ms later.
 */
package com.jaldelia.fragment.login;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaldelia.R;
import com.jaldelia.fragment.BaseFragment;

public class WelcomeFragment extends BaseFragment {
    /**
     * Bound to the looper of the thread that constructs the fragment, which is where the delayed
     * SplashNavigator will run.
     */
    private final Handler handler = new Handler();

    @Override
    protected View createContentView(LayoutInflater layoutInflater, ViewGroup container, Bundle bundle) {
        return layoutInflater.inflate(R.layout.splash_fragment, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        this.handler.postDelayed(new SplashNavigator(this), 2500);
    }

    @Override
    public boolean showTopBar() {
        return false;
    }

    @Override
    public boolean showBottomBar() {
        return false;
    }

    @Override
    public boolean requiresLogin() {
        return false;
    }
}
