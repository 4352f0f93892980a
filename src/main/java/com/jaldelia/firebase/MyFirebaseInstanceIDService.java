/*
 * Keeps the device's Firebase instance token in a static field backed by preferences under
 * "registration_id". onTokenRefresh stores each new value from FirebaseInstanceId.
 * getRegistrationId reads preferences first and only asks FirebaseInstanceId when the stored value
 * is empty, then saves whatever it gets.
 */
package com.jaldelia.firebase;

import android.content.Context;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.jaldelia.core.PreferenceHelper;

/**
 * This class is used to retrieve the firebase registration id of a user
 */
public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static String registrationId = "";

    @Override
    public void onTokenRefresh() {
        registrationId = FirebaseInstanceId.getInstance().d();
        saveRegistrationId(getApplicationContext());
    }

    /**
     * Every call overwrites the static field from preferences, so the cached value never differs
     * from what is stored when this returns.
     */
    public static String getRegistrationId(Context context) {
        loadRegistrationId(context);
        if(registrationId.isEmpty()) {
            registrationId = FirebaseInstanceId.getInstance().d();
            saveRegistrationId(context);
        }

        return registrationId;
    }

    private static void saveRegistrationId(Context context) {
        PreferenceHelper.getInstance().putString(context,"registration_id",registrationId);
    }

    private static void loadRegistrationId(Context context) {
        registrationId = PreferenceHelper.getInstance().getString(context,"registration_id");
    }
}
