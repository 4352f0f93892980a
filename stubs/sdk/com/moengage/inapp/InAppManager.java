// Stand-in for the MoEngage SDK's InAppManager: the app's in-app listener and the shown, dismissed
// and primary-click hooks.
package com.moengage.inapp;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

public class InAppManager {

    public interface InAppMessageListener {
        void onInAppShown(InAppMessage message);

        /** True when the app handled the navigation itself. */
        boolean onNavigation(String screenName, Bundle extras, Uri uri);
    }

    private static InAppManager instance;
    private InAppMessageListener listener;
    private long lastShownAt;

    public static synchronized InAppManager getInstance() {
        if (instance == null) instance = new InAppManager();
        return instance;
    }

    public InAppMessageListener getInAppListener() {
        return listener;
    }

    void trackPrimaryClick(Context context, InAppMessage message) {
        // InAppEventTracker.dispatchInAppShown is the call that queues the primary-click task.
        InAppEventTracker.getInstance(context).dispatchInAppShown(message);
    }

    void onInAppDismissed() {
        InAppController.getInstance().onInAppDismissed();
    }

    void onInAppShown(Context context) {
        lastShownAt = System.currentTimeMillis();
    }
}
