// Stand-in for the InMobi SDK's ViewabilityTracker factory: makes the (closed, stand-in)
// viewability tracker for an ad view.
package com.inmobi.ad;

import android.app.Application;
import android.view.View;

final class ViewabilityTracker {
    private ViewabilityTracker() {
    }

    static com.d.a.a.a.k create(Application application, View view) {
        return new com.d.a.a.a.k();
    }
}
