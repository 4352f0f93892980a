// Stand-in for the MoEngage SDK's InAppController: the handler, listener and last shown time that
// InAppDisplayTask uses.
package com.moengage.inapp;

import android.os.Handler;
import android.os.Looper;

public class InAppController {
    private static InAppController instance;

    final Handler handler = new Handler(Looper.getMainLooper());
    InAppManager.InAppMessageListener listener;
    long lastShownTime;

    public static synchronized InAppController getInstance() {
        if (instance == null) instance = new InAppController();
        return instance;
    }

    void onInAppDismissed() {
    }
}
