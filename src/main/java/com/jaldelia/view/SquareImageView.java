/*
 * An ImageView that is always as tall as it is wide. It measures normally, then replaces the
 * height with the measured width.
 */
package com.jaldelia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageView extends ImageView {

	public SquareImageView(Context context) {
		super(context);
	}

	public SquareImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int width = getMeasuredWidth();
		// For example, a 240 px wide measure yields 240 by 240, whatever height the spec allowed.
		setMeasuredDimension(width, width);
	}
}
