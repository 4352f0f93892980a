// Stand-in for the MoEngage SDK's Utils: permission check.
package com.moe.pushlibrary.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public final class Utils {
    private Utils() {
    }

    public static boolean hasPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
