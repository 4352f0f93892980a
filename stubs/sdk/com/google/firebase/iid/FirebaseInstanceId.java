// Stand-in for Firebase's FirebaseInstanceId (d() = getToken): a token made once per install,
// random, kept in the app's shared preferences "com.google.firebase.iid" (in memory when no
// application is reachable).
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.SecureRandom;

public final class FirebaseInstanceId {
    private static final String PREFS = "com.google.firebase.iid";
    private static final String KEY = "token";
    private static FirebaseInstanceId instance;

    private String token;

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) instance = new FirebaseInstanceId();
        return instance;
    }

    /** getToken */
    public synchronized String d() {
        if (token != null) return token;
        SharedPreferences prefs = prefs();
        if (prefs != null) token = prefs.getString(KEY, null);
        if (token == null) {
            // Made locally from random bytes, so d never returns null in this stub, unlike
            // Firebase, whose getToken fetches the token from its servers and returns null until
            // one exists.
            token = newToken();
            if (prefs != null) prefs.edit().putString(KEY, token).apply();
        }
        return token;
    }

    public String getToken() {
        return d();
    }

    private static String newToken() {
        byte[] bytes = new byte[24];
        new SecureRandom().nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b));
        return sb.substring(0, 11) + ":APA91b" + sb.substring(11);
    }

    private static SharedPreferences prefs() {
        try {
            Context app = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return app != null ? app.getSharedPreferences(PREFS, Context.MODE_PRIVATE) : null;
        } catch (Exception e) {
            return null;
        }
    }
}
