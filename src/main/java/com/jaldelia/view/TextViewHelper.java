/*
 * Static applyStyle takes a context, a TextView and attributes, and checks only the view's edit
 * mode.
 */
package com.jaldelia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewHelper
{
	public static void applyStyle(Context context, TextView textView, AttributeSet attrs)
	{
		if (!(textView.isInEditMode()))
		{
		}
	}
}
