/*
 * Keeps CallsFragment's tabs in step with swipes. Each page selection calls selectTab with the new
 * index, which restyles the tabs and schedules a delayed page reload. Scroll callbacks do nothing.
 */
package com.jaldelia.fragment.call;

import android.support.v4.view.ViewPager;

class CallsPageChangeListener implements ViewPager.OnPageChangeListener
{
    final CallsFragment owner;

    CallsPageChangeListener(CallsFragment owner)
    {
        this.owner = owner;
    }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels)
        {
        }

        @Override
        public void onPageSelected(int position)
        {
            owner.selectTab(position);
        }

        @Override
        public void onPageScrollStateChanged(int state)
        {
        }
    

}
