/*
 * Receives a broadcast as a plain BroadcastReceiver and passes its context and intent, unchanged,
 * to the push library's InstallReceiver.
 */
package com.jaldelia.moengage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.moe.pushlibrary.InstallReceiver;

public class InstallReceiverProxy extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {
        InstallReceiver.a(context, intent);
    }
}
