// Stand-in for the MoEngage SDK's ViewEngine: holds the context and the message whose view it
// builds (the listeners beside it read both).
package com.moengage.inapp;

import android.content.Context;

public class ViewEngine {
    final Context context;
    final InAppMessage inAppMessage;

    public ViewEngine(Context context, InAppMessage inAppMessage) {
        this.context = context;
        this.inAppMessage = inAppMessage;
    }
}
