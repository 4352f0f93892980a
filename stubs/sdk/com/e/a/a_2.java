// Stand-in for an unidentified closed SDK under its obfuscated name com.e.a.a_2, started from
// JaldeLiaApplication as a_2.a(new a_2.a_3(context, apiKey).a(mode).a()): keeps the configuration
// it is started with; does nothing else.
package com.e.a;

import android.content.Context;

public class a_2 {
    private static a_2 started;

    final Context context;
    final String apiKey;
    final com.e.a.a.a.a.a_2 mode;

    a_2(Context context, String apiKey, com.e.a.a.a.a.a_2 mode) {
        this.context = context;
        this.apiKey = apiKey;
        this.mode = mode;
    }

    /** Starts the SDK with this configuration. */
    public static synchronized void a(a_2 configuration) {
        started = configuration;
    }

    /** Builder of the configuration. */
    public static class a_3 {
        private final Context context;
        private final String apiKey;
        private com.e.a.a.a.a.a_2 mode;

        public a_3(Context context, String apiKey) {
            this.context = context;
            this.apiKey = apiKey;
        }

        public a_3 a(com.e.a.a.a.a.a_2 mode) {
            this.mode = mode;
            return this;
        }

        public a_2 a() {
            return new a_2(context, apiKey, mode);
        }
    }
}
