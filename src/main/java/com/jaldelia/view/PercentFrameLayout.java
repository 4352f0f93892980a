/*
 * Lays out children inside a sub-rectangle of itself, given as percentages of its own size.
 * onMeasure caps each visible child at the width and height percentages. onLayout then centres
 * each child in the rectangle placed at the left and top percentages. The defaults 0, 0, 100 and
 * 100 use the whole area.
 */
package com.jaldelia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class PercentFrameLayout extends ViewGroup {

	private int leftPercent = 0, topPercent = 0, widthPercent = 100, heightPercent = 100;

	public PercentFrameLayout(Context context) {
		super(context);
	}

	public PercentFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PercentFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	/**
	 * The new values are read on the next measure and layout pass; this method requests neither.
	 */
	public void setPercents(int left, int top, int width, int height) {
		this.leftPercent = left;
		this.topPercent = top;
		this.widthPercent = width;
		this.heightPercent = height;
	}

	@Override
	public boolean shouldDelayChildPressedState() {
		return false;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// getDefaultSize takes the spec's size for EXACTLY and AT_MOST specs, and uses
		// Integer.MAX_VALUE only when the spec is unspecified.
		int width = getDefaultSize(Integer.MAX_VALUE, widthMeasureSpec);
		int height = getDefaultSize(Integer.MAX_VALUE, heightMeasureSpec);

		setMeasuredDimension(
				MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));

		// limit the desired width and height to the configured percentages of the actual width and height:
		int desiredWidth = MeasureSpec.makeMeasureSpec((width * widthPercent) / 100, MeasureSpec.AT_MOST);
		int desiredHeight = MeasureSpec.makeMeasureSpec((height * heightPercent) / 100, MeasureSpec.AT_MOST);

		// measure children with the desired width and height
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			// GONE children are neither measured nor laid out.
			if (child.getVisibility() != GONE) {
				child.measure(desiredWidth, desiredHeight);
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final int parentWidth = r - l;
		final int parentHeight = b - t;

		int percentWidth = (parentWidth * widthPercent) / 100;
		int percentHeight = (parentHeight * heightPercent) / 100;

		int percentLeft = (parentWidth * leftPercent) / 100;
		int percentTop = (parentHeight * topPercent) / 100;

		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);

			if (child.getVisibility() != GONE) {

				int childWidth = child.getMeasuredWidth();
				int childHeight = child.getMeasuredHeight();

				// Center the child in the parent's percentWidth and percentHeight
				int childLeft = percentLeft + ((percentWidth - childWidth) / 2);
				int childTop = percentTop + ((percentHeight - childHeight) / 2);

				// For example, a 1000 px wide layout with leftPercent 50 and widthPercent 50 gives
				// percentLeft 500 and percentWidth 500, so a child measured 300 wide spans from
				// 600 to 900. A child wider than the area gets a negative offset and overhangs it
				// on both sides.
				child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
			}
		}
	}
}
