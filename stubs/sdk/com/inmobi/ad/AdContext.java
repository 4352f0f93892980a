// Stand-in for the InMobi SDK's AdContext: the context an ad is rendered in.
package com.inmobi.ad;

import android.content.Context;

public class AdContext {
    final Context context;

    public AdContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public static class Builder {
        final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public AdContext build() {
            return new AdContext(context);
        }
    }
}
