/*
 * An EditText that keeps the soft keyboard editor inline, greys the hint, adds input type flags to
 * fields without the password variation, and reports the back key to an optional listener.
 */
package com.jaldelia.view;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

public class CustomEditText extends EditText {

    private OnKeyboardListener keyboardListener;

    public CustomEditText(Context context) {
        super(context);

        applyAttributes(null);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        applyAttributes(attrs);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Fires for every back key event that reaches the editor before the IME, key down and key
        // up alike. The super call still lets the back key close the keyboard.
        if (keyCode == KeyEvent.KEYCODE_BACK && keyboardListener != null) {
            keyboardListener.onKeyboardHidden();
        }

        return super.onKeyPreIme(keyCode, event);
    }

    private void applyAttributes(AttributeSet attrs) {
        // The no-extract and no-fullscreen flags keep editing inside the layout instead of in a
        // full-screen editor in landscape.
        setImeOptions(getImeOptions() | EditorInfo.IME_FLAG_NO_EXTRACT_UI |
                EditorInfo.IME_FLAG_NO_FULLSCREEN);

        setHintTextColor(Color.parseColor("#CCCCCC"));

        setImeOptions(getImeOptions() | EditorInfo.IME_FLAG_NO_EXTRACT_UI);

        // Fields whose input type has the password variation bit set keep their input type
        // untouched.
        if ((getInputType() & InputType.TYPE_TEXT_VARIATION_PASSWORD) == 0) {
            setInputType(getInputType()
                    | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
                    | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            setInputType(getInputType() | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        }

        // attrs is null when the view is built from code.
        TextViewHelper.applyStyle(getContext(), this, attrs);
    }

    public void setOnKeyboardListener(OnKeyboardListener listener) {
        keyboardListener = listener;
    }

    public interface OnKeyboardListener {

        void onKeyboardHidden();
    }
}
