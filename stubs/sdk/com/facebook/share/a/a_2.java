// Stand-in for the Facebook SDK's AppInviteDialog under its obfuscated name
// com.facebook.share.a.a_2 (d() = canShow, a(fragment, content) = show). It can show only when the
// Facebook app is installed, and then hands the invite link to that app.
package com.facebook.share.a;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;

import com.facebook.FacebookSdk;
import com.facebook.share.model.AppInviteContent;

public class a_2 {
    static final String FACEBOOK_APP = "com.facebook.katana";

    /** canShow */
    public static boolean d() {
        Context context = FacebookSdk.getApplicationContext();
        if (context == null) return false;
        try {
            context.getPackageManager().getPackageInfo(FACEBOOK_APP, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** show */
    public static void a(Fragment fragment, AppInviteContent content) {
        if (!d()) return;
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage(FACEBOOK_APP);
        intent.putExtra(Intent.EXTRA_TEXT, content.getApplinkUrl());
        fragment.startActivity(intent);
    }
}
