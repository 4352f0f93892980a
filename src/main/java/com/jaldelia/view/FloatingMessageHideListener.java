/*
 * Animation callback for the floating message's hide animation. Only the end event acts, setting
 * the view to GONE so it takes no space and no touches.
 */
package com.jaldelia.view;

import android.view.View;
import android.view.animation.Animation;

class FloatingMessageHideListener implements Animation.AnimationListener {

	final FloatingMessageView floatingView;

	FloatingMessageHideListener(FloatingMessageView floatingView) {
		this.floatingView = floatingView;
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		floatingView.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}
}
