// Stand-in for the Account Kit SDK's AccountKit: keeps the application context.
package com.facebook.accountkit;

import android.content.Context;

public final class AccountKit {
    private static Context applicationContext;

    private AccountKit() {
    }

    public static synchronized void initialize(Context context) {
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
