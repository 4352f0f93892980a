/*
 * Background task run after an in-app message is displayed: it stores the current time as the
 * campaign's last-shown time, increments its shown count, then notifies the manager. The task
 * needs no network access.
 */
package com.moengage.inapp;

import android.content.Context;

import com.moengage.core.Logger;
import com.moengage.core.executor.SDKTask;
import com.moengage.core.executor.TaskResult;

public class LogInAppShownTask extends SDKTask {
    InAppMessage inAppMessage;

    public LogInAppShownTask(Context context, InAppMessage inAppMessage) {
        super(context);
        this.inAppMessage = inAppMessage;
    }

    @Override
    public TaskResult execute() {
        Logger.v("LogInAppShownTask : executing task");
        // The time is epoch milliseconds taken when the task runs, not when the view appeared.
        InAppDAO.getInstance(context)
                .updateLastShown(inAppMessage.rules.campaignId, System.currentTimeMillis());
        InAppDAO.getInstance(context).updateShownCount(inAppMessage.rules.campaignId);
        // The manager is notified only after both store updates have been made.
        InAppManager.getInstance().onInAppShown(context);
        Logger.v("LogInAppShownTask : completed task");
        return null;
    }

    @Override
    public boolean isNetworkRequired() {
        return false;
    }

    @Override
    public String getTaskId() {
        return "IN_APP_SHOWN";
    }
}
