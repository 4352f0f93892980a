/*
 * Runnable bound to a CallingMeView, given at construction; when run, it checks whether that view
 * is currently visible.
 */
package com.jaldelia.fragment.call;

import android.view.View;

class CallingMeVisibilityRunnable implements Runnable
{
    final CallingMeView view;
    
    CallingMeVisibilityRunnable(CallingMeView view)
    {
        this.view = view;
    }
    
        @Override
        public void run()
        {
            if (view.getVisibility() == View.VISIBLE)
            {
            
            }
        }
}
