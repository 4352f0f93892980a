/*
 * A single listener, created and registered by init, turns the phone's call-state reports into
 * CallStarted and CallEnded events for every entry in the static listeners list. The inCall flag
 * keeps the events paired: a start fires only when not already in a call, and an end only after a
 * start. Listeners may be added at any time but hear nothing until init has registered the
 * instance.
 */
package com.jaldelia.core;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.ArrayList;

/**
 * Watches the phone's own (cellular) calls and tells listeners when one starts or ends.
 */
public class MyCallStateListener extends PhoneStateListener {

    public enum CallState {CallStarted, CallEnded}

    public interface CallStateListener {
        void onCallStateChanged(CallState callState);
    }

    private static final WeakRefList<CallStateListener> listeners = new WeakRefList<CallStateListener>();
    private static MyCallStateListener instance;

    private boolean inCall;

    /**
     * Starts watching the phone state; called once on the main thread at app start.
     */
    public static void init(Context context) {
        // Later calls return here; instance is set before listen, so a SecurityException on the
        // first call is not retried.
        if (instance != null) {
            return;
        }
        instance = new MyCallStateListener();
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            if (telephonyManager != null) {
                telephonyManager.listen(instance, PhoneStateListener.LISTEN_CALL_STATE);
            }
        } catch (SecurityException e) {
            // After this, no call events arrive, and addListener still succeeds but its listeners
            // are never called.
            Log.w("MyCallStateListener", "phone state not readable", e);
        }
    }

    public static void addListener(CallStateListener listener) {
        // Keeps each listener to one callback per event, even if it registers twice.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeListener(CallStateListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onCallStateChanged(int state, String phoneNumber) {
        // A second OFFHOOK while in a call fires nothing, and IDLE fires only after a start, so
        // IDLE, OFFHOOK, OFFHOOK, IDLE gives exactly one start and one end; RINGING is ignored.
        if (state == TelephonyManager.CALL_STATE_OFFHOOK && !inCall) {
            inCall = true;
            notifyListeners(CallState.CallStarted);
        } else if (state == TelephonyManager.CALL_STATE_IDLE && inCall) {
            inCall = false;
            notifyListeners(CallState.CallEnded);
        }
    }

    private static void notifyListeners(CallState callState) {
        // A copy is iterated, so a listener may remove itself or add another inside its callback.
        for (CallStateListener listener : new ArrayList<CallStateListener>(listeners)) {
            if (listener != null) {
                listener.onCallStateChanged(callState);
            }
        }
    }
}
