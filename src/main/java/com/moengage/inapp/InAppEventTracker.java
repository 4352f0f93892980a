package com.moengage.inapp;

import android.content.Context;

import com.moe.pushlibrary.EventHelper;
import com.moengage.core.Logger;
import com.moengage.core.TaskManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class dispatches events related to in-app messages
 */
public final class InAppEventTracker {

    private static InAppEventTracker instance = null;
    private Context context;

    private InAppEventTracker(Context context) {
        this.context = context;
    }

    /**
     * Only the first caller's context is kept; contexts passed on later calls are ignored.
     */
    public static InAppEventTracker getInstance(Context context) {
        if (instance == null) {
            instance = new InAppEventTracker(context);
        }
        return instance;
    }

    /**
     * This event is dispatched when an in-app message with this campaignId has been displayed
     *
     * @param message In-App message object
     */
    public void trackInAppShown(InAppMessage message) {
        JSONObject payload = new JSONObject();
        try {
            payload.put("gcm_campaign_id", message.rules.campaignId);
            EventHelper.getInstance(context).
                    trackEvent("IN_APP_SHOWN", payload);
        } catch (JSONException e) {
            // A JSON failure drops only the analytics event; the log task below is still queued.
            Logger.error("MoEDispatcher:trackInAppShown", e);
        }

        // SMART in-apps only send the analytics event, while every other type also queues a shown
        // log task.
        if (message.rules.inAppType != InAppMessage.InAppType.SMART)
            TaskManager.getInstance(context)
                    .addTask(new LogInAppShownTask(context, message));
    }

    /**
     * Queues a primary-click log task for non-SMART messages; SMART messages queue nothing here.
     */
    void dispatchInAppShown(InAppMessage message) {
        if (message.rules.inAppType != InAppMessage.InAppType.SMART)
            TaskManager.getInstance(context)
                    .addTask(new LogInAppPrimaryClickedTask(context, message));
    }

    /**
     * This event is dispatched when an in-app message is autodismissed due to a delay set by the rules of the campaign
     *
     * @param campaignId GCM campaign id
     */
    public void trackInAppAutoDismissed(String campaignId) {
        JSONObject payload = new JSONObject();
        try {
            payload.put("gcm_campaign_id", campaignId);
            EventHelper.getInstance(context).
                    trackEvent("IN_APP_AUTO_DISMISS", payload);
        } catch (JSONException e) {
            // The failure is only logged, so no auto-dismiss event is sent and the caller carries
            // on.
            Logger.error("MoEDispatcher:trackInAppAutoDismissed", e);
        }
    }

}
