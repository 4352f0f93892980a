// Stand-in for the MoEngage SDK's in-app ActionHandler: "m_nav" opens the action's screen (an
// activity class name, with its extras) or uri; "m_close" removes the in-app view.
package com.moengage.inapp;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.moe.pushlibrary.utils.BundleUtils;
import com.moengage.core.Logger;

import org.json.JSONObject;

public class ActionHandler {
    private static ActionHandler instance;

    public static synchronized ActionHandler getInstance() {
        if (instance == null) instance = new ActionHandler();
        return instance;
    }

    public void handleAction(Activity activity, String type, JSONObject action, View view, InAppMessage message) {
        try {
            if ("m_nav".equals(type)) {
                Intent intent = null;
                if (action.has("screen")) {
                    intent = new Intent(activity, Class.forName(action.getString("screen")));
                    if (action.has("extras")) intent.putExtras(BundleUtils.jsonToBundle(action.getJSONObject("extras")));
                } else if (action.has("uri")) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(action.getString("uri")));
                }
                if (intent != null) activity.startActivity(intent);
            } else if ("m_close".equals(type)) {
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                InAppManager.getInstance().onInAppDismissed();
            } else {
                Logger.v("ActionHandler: unhandled action " + type);
            }
        } catch (Exception e) {
            Logger.error("ActionHandler: handleAction", e);
        }
    }
}
