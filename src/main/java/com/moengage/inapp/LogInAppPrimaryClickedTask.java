/*
 * Background task that marks a campaign's primary action as clicked in the in-app store, keyed by
 * the campaign id in the message rules, without needing network access.
 */
package com.moengage.inapp;

import android.content.Context;

import com.moengage.core.Logger;
import com.moengage.core.executor.SDKTask;
import com.moengage.core.executor.TaskResult;

class LogInAppPrimaryClickedTask extends SDKTask {

    InAppMessage inAppMessage;

    public LogInAppPrimaryClickedTask(Context context, InAppMessage inAppMessage) {
        super(context);
        this.inAppMessage = inAppMessage;
    }

    @Override
    public TaskResult execute() {
        Logger.v("LogInAppPrimaryClickedTask : executing task");
        InAppDAO.getInstance(context).updatePrimaryClicked(inAppMessage.rules.campaignId);
        Logger.v("LogInAppPrimaryClickedTask : completed task");
        // The task produces no result object, only the store update.
        return null;
    }

    @Override
    public boolean isNetworkRequired() {
        return false;
    }

    @Override
    public String getTaskId() {
        // Fixed id naming this kind of task for the executor.
        return "IN_APP_CLICKED";
    }
}
