/*
 * A dismissible info card with a title, a message and a cancel icon. The text comes from the two
 * setters. The cancel icon's clicks go to CreateGroupClickListener, and dismiss plays the hide
 * animation, leaving what happens when it ends to CreateGroupAnimationListener.
 */
package com.jaldelia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaldelia.R;

public class CreateGroupInfoView extends RelativeLayout {

    private TextView titleTextView;
    private TextView messageTextView;
    private View cancelView;

    public CreateGroupInfoView(Context context) {
        super(context);

        initViews();
    }

    public CreateGroupInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    public CreateGroupInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.create_group_info_view, this);

        titleTextView = (TextView) findViewById(R.id.titleTextView);
        messageTextView = (TextView) findViewById(R.id.messageTextView);
        cancelView = findViewById(R.id.cancelImageView);

        cancelView.setOnClickListener(new CreateGroupClickListener(this));
    }

    public void setTitle(String title) {
        titleTextView.setText(title);
    }

    public void setMessage(String message) {
        messageTextView.setText(message);
    }

    /**
     * Each call loads a fresh animation from resources and attaches a new listener to it, so
     * calling dismiss again restarts the animation on the view.
     */
    public void dismiss() {
        Animation hideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.hide_with_animation);

        hideAnimation.setAnimationListener(new CreateGroupAnimationListener(this));

        startAnimation(hideAnimation);
    }
}
