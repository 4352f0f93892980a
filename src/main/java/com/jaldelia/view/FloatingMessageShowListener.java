/*
 * Drives the show half of the floating message. The view becomes visible as the show animation
 * starts, and when the animation ends the view's hideRunnable is queued on its handler.
 */
package com.jaldelia.view;

import android.view.View;
import android.view.animation.Animation;

class FloatingMessageShowListener implements Animation.AnimationListener {

	final FloatingMessageView floatingView;

	FloatingMessageShowListener(FloatingMessageView floatingView) {
		this.floatingView = floatingView;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		floatingView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The message stays on screen for 4000 ms before hideRunnable runs.
		floatingView.handler.postDelayed(floatingView.hideRunnable, 4000);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}
}
