/*
 * An ImageView that lightens itself with a translucent white filter while pressed or disabled.
 */
package com.jaldelia.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class HighlightImageView extends ImageView implements View.OnTouchListener {

    public HighlightImageView(Context context) {
        super(context);

        setOnTouchListener(this);

        setClickable(true);
    }

    public HighlightImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOnTouchListener(this);

        setClickable(true);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Alpha 155 of 255 is about 61% white. While the view is disabled, every event keeps the
        // overlay, because this first condition matches before up or cancel is checked.
        if (event.getAction() == MotionEvent.ACTION_DOWN || !isEnabled()) {
            setColorFilter(Color.argb(155, 255, 255, 255));
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            setColorFilter(Color.argb(0, 255, 255, 255));
        }

        // Returning false leaves the event to normal click handling, so click listeners still
        // fire.
        return false;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Keeps the overlay in step with the enabled state outside of touches.
        super.setEnabled(enabled);

        if (enabled) {
            setColorFilter(Color.argb(0, 255, 255, 255));
        } else {
            setColorFilter(Color.argb(155, 255, 255, 255));
        }
    }
}
