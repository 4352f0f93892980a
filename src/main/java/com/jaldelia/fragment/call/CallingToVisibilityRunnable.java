/*
 * Runnable bound to a CallingToView, given at construction; when run, it checks whether that view
 * is currently visible.
 */
package com.jaldelia.fragment.call;

import android.view.View;

class CallingToVisibilityRunnable implements Runnable
{
    final CallingToView view;
    
    CallingToVisibilityRunnable(CallingToView view)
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
