/*
 * Removes a displayed in-app view once its auto-dismiss delay has passed, taking the view,
 * activity, message and controller from the InAppDisplayTask that scheduled it. It logs the
 * auto-dismiss only if the view is still attached, and it always tells the controller the in-app
 * is gone.
 */
package com.moengage.inapp;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.moengage.core.Logger;

class InAppDismissTask implements Runnable {
    final InAppDisplayTask displayTask;
    final FrameLayout layout;

    InAppDismissTask(final InAppDisplayTask displayTask, FrameLayout frameLayout) {
        this.displayTask = displayTask;
        layout = frameLayout;
    }

    @Override
    public void run() {
        // A missing child means the user already closed the in-app, so no event is logged and
        // nothing is removed.
        if (layout.indexOfChild(displayTask.view) == -1) {
            Logger.debug("showInAppMessage : in-app was closed before being  autodismissed");
        } else {
            InAppEventTracker.getInstance(displayTask.activity.getApplicationContext())
                    .trackInAppAutoDismissed(displayTask.message.rules.campaignId);

            // Zero means the rules set no dismiss animation resource, so the view is removed
            // without one.
            if (displayTask.message.rules.dismissAnimation != 0) {
                Animation animation =
                        AnimationUtils.loadAnimation(
                                displayTask.activity.getApplicationContext(),
                                displayTask.message.rules.dismissAnimation);
                displayTask.view.setAnimation(animation);
            }
            layout.removeView(displayTask.view);
        }

        displayTask.manager.onInAppDismissed();
    }
}
