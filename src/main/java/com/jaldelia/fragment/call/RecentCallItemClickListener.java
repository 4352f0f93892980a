/*
 * Handles a tap on a row of AllCallsFragment's list. It looks up that position's CallGroup, stores
 * it as CallLogManager's selected group, and pushes a new CallDetailFragment with true.
 */
package com.jaldelia.fragment.call;

import android.view.View;
import android.widget.AdapterView;

import com.jaldelia.data.call.CallGroup;

class RecentCallItemClickListener implements AdapterView.OnItemClickListener
{
    final AllCallsFragment owner;
    
    RecentCallItemClickListener(AllCallsFragment owner)
    {
        this.owner = owner;
    }
    
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id)
        {
            CallGroup call = null;
            // Reads owner.adapter at tap time, so the lookup uses the adapter that onViewReady
            // installed last.
            call = owner.adapter.getCall(position);
            com.jaldelia.manager.CallLogManager.getInstance().setSelectedGroup(call);
            owner.getMainActivity().showFragment(new CallDetailFragment(), true);
        }
    

}
