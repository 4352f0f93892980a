/*
 * Click listener for CallsFragment's first tab; it goes through selectTab, so tab styling and the
 * delayed page reload happen as well.
 */
package com.jaldelia.fragment.call;

import android.view.View;

/**
 * A tap selects page 0, the AllCallsFragment page.
 */
class YappTabClickListener implements View.OnClickListener
{
    final CallsFragment owner;
    
    YappTabClickListener(CallsFragment owner)
    {
        this.owner = owner;
    }
    
    @Override
    public void onClick(View v)
    {
        owner.selectTab(0);
    }


}
