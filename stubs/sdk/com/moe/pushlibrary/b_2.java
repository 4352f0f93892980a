// Stand-in for the MoEngage SDK's MoEHelper under its obfuscated name com.moe.pushlibrary.b_2
// (a(context) = getInstance, a(application) = autoIntegrate): keeps the application it is given.
package com.moe.pushlibrary;

import android.app.Application;
import android.content.Context;

public class b_2 {
    private static b_2 instance;
    private final Context context;
    private Application application;

    private b_2(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized b_2 a(Context context) {
        if (instance == null) instance = new b_2(context);
        return instance;
    }

    public void a(Application application) {
        this.application = application;
    }
}
