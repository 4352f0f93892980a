/*
 * Puts the given activity's window into fullscreen, hiding the status bar, and picks the mechanism
 * by platform level when it runs.
 */
package com.moengage.inapp;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

class ImmersiveModeTask implements Runnable {
    final InAppController manager;
    final Activity activity;

    ImmersiveModeTask(final InAppController manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void run() {
        // Below API 16 the system UI visibility flag is not available, so the older window-level
        // fullscreen flag is set instead.
        if (Build.VERSION.SDK_INT < 16) {
            activity.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
            );
        } else {
            activity.getWindow().getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }
}
