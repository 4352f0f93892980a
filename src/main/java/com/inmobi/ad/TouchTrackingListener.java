/*
 * On every touch event, passes the TOUCH constant to the owner's display tracker through its
 * method a. It does not check the event's action, so down, move and up events all reach it.
 */
package com.inmobi.ad;

import android.view.MotionEvent;
import android.view.View;

final class TouchTrackingListener implements View.OnTouchListener {
    final AdViewHandle owner;

    TouchTrackingListener(AdViewHandle ownerAdViewHandle) {
        this.owner = ownerAdViewHandle;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        this.owner.displayTracker.a(com.d.a.a.a.g.a_2.TOUCH);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Received touch event for DisplayTracker(");
        stringBuilder.append(this.owner.displayTracker.hashCode());
        stringBuilder.append(")");
        // Returning false leaves the event unconsumed, so the view's own touch handling still runs.
        return false;
    }
}
