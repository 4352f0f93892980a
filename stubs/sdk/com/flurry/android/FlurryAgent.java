// Stand-in for FlurryAgent (a(String) = logEvent; Builder a = withLogEnabled, b =
// withCaptureUncaughtExceptions): sends nothing.
package com.flurry.android;

import android.content.Context;

public final class FlurryAgent {
    private FlurryAgent() {
    }

    public static void a(String eventId) {
    }

    public static void logEvent(String eventId, boolean timed) {
    }

    public static class Builder {
        public Builder a(boolean logEnabled) {
            return this;
        }

        public Builder b(boolean captureUncaughtExceptions) {
            return this;
        }

        public Builder withContinueSessionMillis(long millis) {
            return this;
        }

        public Builder withLogLevel(int level) {
            return this;
        }

        /**
         * Starts nothing in this stub, unlike the Flurry SDK, whose build initializes the agent
         * with this key.
         */
        public void build(Context context, String apiKey) {
        }
    }
}
