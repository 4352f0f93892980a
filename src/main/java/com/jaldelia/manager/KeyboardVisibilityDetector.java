package com.jaldelia.manager;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Detects keyboard visibility
 */
public class KeyboardVisibilityDetector implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * View measured for the keyboard
     */
    private final View view;

    /**
     * True if keyboard is already shown
     */
    private boolean keyboardShown;

    /**
     * Keyboard layout listener
     */
    public interface KeyboardListener {
        /**
         * Keyboard was shown
         * @param height height the keyboard is showing with
         */
        void onKeyboardShown(int height);

        /**
         * Keyboard was hidden
         */
        void onKeyboardHidden();
    }

    /**
     * Creates a detector for hidden keyboard by default
     * @param view view to measure for keyboard
     */
    public KeyboardVisibilityDetector(View view) {
        // The detector assumes the keyboard starts out hidden.
        this(view, false);
    }

    /**
     * Creates a layout measure detector for keyboards
     * @param view view to measure for keyboard
     * @param shown current state of the keyboard
     */
    public KeyboardVisibilityDetector(View view, boolean shown) {
        this.view = view;
        keyboardShown = shown;
    }

    /**
     * Handles global layout measure
     */
    @Override
    public void onGlobalLayout() {
        // visible frame of the window
        Rect r = new Rect();
        view.getWindowVisibleDisplayFrame(r);

        int screenHeight = view.getRootView().getHeight();

        // height hidden below the visible frame
        int hiddenHeight = screenHeight - r.bottom;

        // This counts only the space below the visible frame. For example,
        // a root height of 1920 with a frame from 72 to 1100 gives hiddenHeight 820 and
        // keyboardHeight 820.
        int keyboardHeight = hiddenHeight;

        // The threshold is 15% of the root height (288 for a 1920 root). Only state transitions
        // notify, so repeated layouts in the same state stay silent.
        if (hiddenHeight > screenHeight * 0.15 && !keyboardShown) {
            // keyboard is now visible
            keyboardShown = true;
            notifyKeyboardShown(keyboardHeight);
        } else if (!(hiddenHeight > screenHeight * 0.15) && keyboardShown) {
            // keyboard is now hidden
            keyboardShown = false;
            notifyKeyboardHidden();
        }
    }

    /**
     * Checks if keyboard is shown
     * @return true if keyboard is shown
     */
    public boolean isKeyboardShown() {
        return keyboardShown;
    }

    /**
     * Attach layout listener
     * @param listener listener to be attached
     */
    public void setListener(KeyboardListener listener) {
        // Only the first listener registers with the view. Later calls are ignored until detach
        // clears it.
        if (this.listener == null) {
            view.getViewTreeObserver().addOnGlobalLayoutListener(this);
            this.listener = listener;
        }
    }

    /**
     * Removes attached listener
     */
    public void detach() {
        // After detach, keyboardShown keeps its last value, so a re-attached listener is notified
        // only on the next transition.
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        this.listener = null;
    }

    /**
     * Keyboard previous height
     */
    private int keyboardHeight;

    /**
     * Notifies listener of keyboard being shown
     * @param keyboardHeight last known keyboard height
     */
    private void notifyKeyboardShown(int keyboardHeight) {
        this.keyboardHeight = keyboardHeight;
        if (listener != null) {
            listener.onKeyboardShown(keyboardHeight);
        }
    }

    /**
     * Notifies listener of keyboard being hidden
     */
    private void notifyKeyboardHidden() {
        if (listener != null) {
            listener.onKeyboardHidden();
        }
    }

    /**
     * Attached listener
     */
    private KeyboardListener listener;

}
