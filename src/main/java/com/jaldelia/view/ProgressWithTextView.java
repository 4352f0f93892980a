/*
 * Combines the ProgressBar and TextView from the progress_with_text_view layout. The caption's
 * text, size in sp and colour are set at construction, and only the text can change afterwards,
 * through setText.
 */
package com.jaldelia.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaldelia.R;

public class ProgressWithTextView extends RelativeLayout {

	private ProgressBar progressBar;
	private TextView textView;

	public ProgressWithTextView(Context context) {
		super(context);

		// An instance created in code gets an empty caption, 15 sp text and white.
		setupView("", 15, Color.parseColor("#FFFFFF"));
	}

	public ProgressWithTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Indices 0, 1 and 2 are positions in R.styleable.ProgressWithTextView for title, size
		// and colour. Reordering that array changes which value each read gets.
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.ProgressWithTextView, 0, 0);
		String title = "";
		float titleSize = 15;
		int titleColor = Color.parseColor("#FFFFFF");

		try {
			// getString returns null when the attribute is absent, which replaces the empty
			// default. getFloat and getColor fall back to 15 and white instead.
			title = a.getString(0);
			titleSize = a.getFloat(1, 15);
			titleColor = a.getColor(2, Color.parseColor("#FFFFFF"));
		} finally {
			// recycle hands the TypedArray back for reuse and must run even when a read throws,
			// which is why it sits in finally; the array must not be touched after it.
			a.recycle();
		}

		setupView(title, titleSize, titleColor);
	}

	public ProgressWithTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);

		// Parses the same three attributes as the two-argument constructor; defStyle goes only to
		// the superclass, not to obtainStyledAttributes.
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.ProgressWithTextView, 0, 0);
		String title = "";
		float titleSize = 15;
		int titleColor = Color.parseColor("#FFFFFF");

		try {
			title = a.getString(0);
			titleSize = a.getFloat(1, 15);
			titleColor = a.getColor(2, Color.parseColor("#FFFFFF"));
		} finally {
			a.recycle();
		}

		setupView(title, titleSize, titleColor);
	}

	private void setupView(String title, float titleSize, int titleColor) {
		inflate(getContext(), R.layout.progress_with_text_view, this);
		progressBar = (ProgressBar) findViewById(R.id.dialogProgressBar);
		textView = (TextView) findViewById(R.id.dialogTextView);

		textView.setText(title);
		// COMPLEX_UNIT_SP makes the size scale with the user's font size setting.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);
		textView.setTextColor(titleColor);

	}

	public void setText(String str) {
		textView.setText(str);
	}

}
