/*
 * Posted by selectTab to run 500 ms later; it reloads whichever page is current when it runs by
 * calling that page's onViewReady.
 */
package com.jaldelia.fragment.call;

import com.jaldelia.fragment.BaseFragment;

class DelayedTabRefreshRunnable implements Runnable
{
    final CallsFragment owner;
    
    DelayedTabRefreshRunnable(CallsFragment owner)
    {
        this.owner = owner;
    }
    
        @Override
        public void run()
        {
            ((BaseFragment) owner.pagerAdapter.getItem(owner.pager.getCurrentItem())).onViewReady();
        }
    

}
