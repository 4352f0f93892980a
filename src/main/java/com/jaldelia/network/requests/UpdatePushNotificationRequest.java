/*
 * Builds an authenticated request that registers this device's Firebase registration id for push
 * notifications. It sends the id along with a fixed push type and the system information string.
 */
package com.jaldelia.network.requests;

import android.content.Context;

import com.jaldelia.JaldeLiaApplication;
import com.jaldelia.firebase.MyFirebaseInstanceIDService;
import com.jaldelia.network.ApiRequest;

public class UpdatePushNotificationRequest extends ApiRequest {

    private Context context;

    public UpdatePushNotificationRequest(Context context) {
        this.context = context;
    }

    @Override
    protected void prepare() {
        super.prepare();

        String regId = MyFirebaseInstanceIDService.getRegistrationId(context);

        // With an empty registration id, prepare sets no URL and no parameters beyond whatever
        // super.prepare sets.
        if (!regId.isEmpty()) {
            setUrl("https://api.messenger.example/api/update_push_notification");
            addAuthParams();

            putParam("push_id", regId);
            putParam("push_type", "fcm");
            putParam("user_agent", JaldeLiaApplication.getSystemInfo());
        }
    }
}
