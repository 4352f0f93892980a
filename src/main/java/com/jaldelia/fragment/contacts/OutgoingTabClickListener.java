/*
 * Switches the requests screen to the outgoing tab, index 1, when its label is tapped.
 */
package com.jaldelia.fragment.contacts;

import android.view.View;

class OutgoingTabClickListener
    implements android.view.View.OnClickListener
{

    OutgoingTabClickListener(ContactRequestsFragment contactrequestsfragment)
    {
        fragment = contactrequestsfragment;
    }

    @Override
    public void onClick(View view)
    {
        fragment.selectTab(1);
    }

    final ContactRequestsFragment fragment;
}
