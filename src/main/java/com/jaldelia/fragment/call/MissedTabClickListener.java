/*
 * A tap on the second tab selects page 1, the RecentCallsFragment page, through
 * CallsFragment.selectTab.
 */
package com.jaldelia.fragment.call;

import android.view.View;

class MissedTabClickListener implements View.OnClickListener
{
    final CallsFragment owner;

    MissedTabClickListener(CallsFragment owner)
    {
        this.owner = owner;
    }

        @Override
        public void onClick(View v)
        {
            owner.selectTab(1);
        }


}
