// Stand-in for the MoEngage SDK's InAppController: shows an in-app view over an activity (through
// InAppDisplayTask) and keeps the shown state.
package com.moengage.inapp;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class InAppController {
    private static InAppController instance;

    final Handler handler = new Handler(Looper.getMainLooper());
    InAppManager.InAppMessageListener listener;
    long lastShownTime;
    private boolean showing;

    public static synchronized InAppController getInstance() {
        if (instance == null) instance = new InAppController();
        return instance;
    }

    public void setListener(InAppManager.InAppMessageListener listener) {
        this.listener = listener;
    }

    public void showInApp(Activity activity, View view, InAppMessage message, boolean immersive) {
        showing = true;
        if (immersive) handler.post(new ImmersiveModeTask(this, activity));
        handler.post(new InAppDisplayTask(this, activity, view, message));
    }

    void onInAppDismissed() {
        showing = false;
    }
}
