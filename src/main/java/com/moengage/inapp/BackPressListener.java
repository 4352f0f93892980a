/*
 * Dismisses the in-app message view when the back key goes down, consuming that event; key-up
 * events and other keys return false so they continue to other handlers.
 */
package com.moengage.inapp;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.moengage.core.Logger;

class BackPressListener implements View.OnKeyListener {
    final ViewEngine engine;

    BackPressListener(ViewEngine engine) {
        this.engine = engine;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN &&
                keyCode == KeyEvent.KEYCODE_BACK) {
            // A zero exit-animation resource means no animation is loaded.
            if (engine.inAppMessage.rules.exitAnimation != 0) {
                final Animation outAnimation = AnimationUtils.loadAnimation(engine.context, engine.inAppMessage.rules.exitAnimation);
                outAnimation.setFillAfter(true);
                v.setAnimation(outAnimation);
            }
            ((ViewGroup) v.getParent()).removeView(v);
            InAppManager.getInstance().onInAppDismissed();
            Logger.v("ViewEngine: handleBackPress : on back button pressed");
            return true;
        }
        return false;
    }
}
