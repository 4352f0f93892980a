// Stand-in for the InMobi SDK's Logger: writes to android.util.Log.
package com.inmobi.commons.core.utilities;

import android.util.Log;

public final class Logger {
    public enum LogLevel {
        NONE, ERROR, DEBUG, INTERNAL
    }

    private Logger() {
    }

    public static void log(LogLevel level, String tag, String message) {
        if (level == LogLevel.ERROR) Log.e(tag, message);
        else if (level != LogLevel.NONE) Log.d(tag, message);
    }
}
