/*
 * Adds an in-app view to the activity's window and stamps one display time on the controller, in
 * persisted settings and on the message rules. If the rules ask for auto-dismissal, it schedules
 * an InAppDismissTask on the controller's handler, then notifies any registered listener.
 */
package com.moengage.inapp;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.moengage.settings.SettingsProvider;

class InAppDisplayTask implements Runnable {
    final InAppController manager;
    final Activity activity;
    final View view;
    final InAppMessage message;

    InAppDisplayTask(final InAppController manager, Activity activity, View view, InAppMessage message) {
        this.manager = manager;
        this.activity = activity;
        this.view = view;
        this.message = message;
    }

    @Override
    public void run() {
        // The topmost view above the content frame is taken, so the in-app is layered over the
        // whole window rather than inside the content area.
        FrameLayout rootFrameLayout = (FrameLayout) activity.getWindow().getDecorView()
                .findViewById(android.R.id.content).getRootView();

        rootFrameLayout.addView(view);

        manager.lastShownTime = System.currentTimeMillis();

        SettingsProvider.getInstance(activity.getApplicationContext()).setLastInAppShownTime(manager.lastShownTime);

        message.rules.lastShown = manager.lastShownTime;

        // Auto dismiss delay is given in seconds
        if (message.rules.autoDismiss > 0) {
            Runnable dismissTask = new InAppDismissTask(this, rootFrameLayout);
            // Seconds become milliseconds, so autoDismiss 5 posts the dismiss task after 5000 ms.
            manager.handler.postDelayed(dismissTask, message.rules.autoDismiss * 1000);
        }

        if (manager.listener != null) {
            manager.listener.onInAppShown(message);
        }

    }

}
