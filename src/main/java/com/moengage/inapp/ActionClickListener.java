/*
 * Handles a click on an in-app message view by running, in order, each action listed under
 * "action" in the view's JSON data. For each action it attaches the message id and reads a target
 * screen with extras or a uri. A registered in-app listener may claim "m_nav" actions. Any other
 * action goes to the shared action handler, and a primary click is recorded when the data is
 * flagged "primary". Any exception is logged and stops the remaining actions.
 */
package com.moengage.inapp;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.moe.pushlibrary.utils.BundleUtils;
import com.moengage.core.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

class ActionClickListener implements View.OnClickListener {

    final ViewEngine engine;
    final JSONObject data;
    final Activity activity;
    final InAppMessage message;

    ActionClickListener(ViewEngine engine, JSONObject data, Activity activity, InAppMessage message) {
        this.engine = engine;
        this.data = data;
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        try {
            // Without an "action" array the click does nothing.
            if (data.has("action")) {
                JSONArray actions = data.getJSONArray("action");
                int count = actions.length();
                for (int i = 0; i < count; i++) {
                    JSONObject action = actions.getJSONObject(i);

                    String type = null;
                    if (action.has("tag")) {
                        type = action.getString("tag");
                    }

                    // Every action carries the message id; 0 when the message has none.
                    action.put("id",
                            data.has("id") ? data.getInt("id") : 0);

                    // The listener is looked up again for every action, so it may be absent when
                    // the action is handled.
                    InAppManager.InAppMessageListener listener = InAppManager.getInstance().getInAppListener();
                    String screen = null;
                    Bundle extras = null;
                    Uri uri = null;
                    // A screen takes precedence: when both "screen" and "uri" are present, uri
                    // stays null, and extras are read only alongside a screen.
                    if (action.has("screen")) {
                        screen = action.getString("screen");
                        if (action.has("extras")) {
                            extras = BundleUtils.jsonToBundle(action.getJSONObject("extras"));
                        }
                    } else if (action.has("uri")) {
                        uri = Uri.parse(action.getString("uri"));
                    }

                    // Only "m_nav" actions are offered to the listener; when it returns true, both
                    // default handling and primary-click tracking are skipped for that action.
                    if (listener != null
                            && type != null && type.equals("m_nav")
                            && listener.onNavigation(screen, extras, uri)) {
                        Logger.v("InAppMessageClick is overriden");
                    } else {
                        ActionHandler.getInstance().handleAction(activity, type, action, v, message);
                        // Tracking sits inside the loop, so a primary view with two
                        // default-handled actions records two primary clicks.
                        if (data.has("primary") && data.getBoolean("primary")) {
                            InAppManager.getInstance().trackPrimaryClick(activity.getApplicationContext(), message);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A JSON or handler exception on action 1 of 3 means actions 2 and 3 never run.
            Logger.e("ViewEngine: addAction", e);
        }
    }
}
