/*
 * Wraps one Button, inflated from the group_button layout, that shows a text and a drawable on its
 * start side.
 */
package com.jaldelia.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.jaldelia.R;

public class GroupButtonView extends RelativeLayout {
    private Button button;
    /**
     * Text and drawable are kept in fields as well as on the button. When initView applies them
     * during construction they still hold their defaults, null and 0, and 0 means no drawable.
     */
    private String buttonText;
    private int drawableResource;


    public GroupButtonView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.group_button, this);
        button = (Button) findViewById(R.id.groupButton);

        button.setText(buttonText);
        button.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableResource, 0, 0, 0);

    }

    public void setButtonText(String text) {
        if (button != null) {
            button.setText(text);
        }

        this.buttonText = text;

    }

    public void setDrawableResource(int resource) {
        if (button != null) {
            button.setCompoundDrawablesRelativeWithIntrinsicBounds(resource, 0, 0, 0);
        }

        drawableResource = resource;
    }

    /**
     * Forwards the listener to the inner Button instead of this layout, so taps are taken on the
     * button's own area. If there is no button, the listener is dropped.
     */
    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        if (button != null) {
            button.setOnClickListener(listener);
        }

    }


}
