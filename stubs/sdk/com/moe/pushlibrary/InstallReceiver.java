// Stand-in for the MoEngage SDK's InstallReceiver (static a(context, intent) handles the install
// referrer broadcast): keeps the referrer in shared preferences "moengage_install" (nothing is
// reported).
package com.moe.pushlibrary;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class InstallReceiver extends BroadcastReceiver {
    public static void a(Context context, Intent intent) {
        if (intent == null) return;
        String referrer = intent.getStringExtra("referrer");
        if (referrer != null) {
            context.getSharedPreferences("moengage_install", Context.MODE_PRIVATE).edit()
                    .putString("referrer", referrer).apply();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        a(context, intent);
    }
}
