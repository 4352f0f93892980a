/*
 * A ViewPager whose paging can be switched off. setEnabled only stores a flag, and while that flag
 * is false the pager stops intercepting touches, so its children receive them.
 */
package com.jaldelia.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class TouchImageViewPager extends ViewPager {
	
	private boolean touchEnabled = true;

	public TouchImageViewPager(Context context) {
        super(context);
    }

    public TouchImageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return touchEnabled ? super.onInterceptTouchEvent(event) : false;
    }
    
    @Override
	public boolean isEnabled() {
		return touchEnabled;
	}
    
    @Override
	public void setEnabled(boolean enabled) {
		// super.setEnabled is not called, so the View's own enabled state is left unchanged.
		touchEnabled = enabled;
	}

}
