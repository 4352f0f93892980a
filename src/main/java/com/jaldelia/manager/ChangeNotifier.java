package com.jaldelia.manager;

import android.os.Handler;
import android.os.Looper;

import com.jaldelia.core.WeakRefList;

import java.util.ArrayList;

/**
 * App-wide broadcast of named changes (e.g. "HOLD_CALL", "REPLACE") to the screens listening.
 * Listeners are told on the main thread.
 */
public class ChangeNotifier {

    public interface ChangeListener {
        void onChanged(Object sender, String tag, Object value);
    }

    private static final ChangeNotifier INSTANCE = new ChangeNotifier();

    private final WeakRefList<ChangeListener> listeners = new WeakRefList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static ChangeNotifier getInstance() {
        return INSTANCE;
    }

    private ChangeNotifier() {
    }

    public void addListener(ChangeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ChangeListener listener) {
        listeners.remove(listener);
    }

    /** Tells every listener that tag changed to value; sender may be null. */
    public void notifyChanged(final Object sender, final String tag, final Object value) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    notifyChanged(sender, tag, value);
                }
            });
            return;
        }
        for (ChangeListener listener : new ArrayList<>(listeners)) {
            if (listener != null) {
                listener.onChanged(sender, tag, value);
            }
        }
    }
}
