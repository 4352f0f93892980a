/*
 * Switches the requests screen to the incoming tab, index 0, when its label is tapped.
 */
package com.jaldelia.fragment.contacts;

import android.view.View;

class IncomingTabClickListener
    implements android.view.View.OnClickListener
{

    IncomingTabClickListener(ContactRequestsFragment contactrequestsfragment)
    {
        fragment = contactrequestsfragment;
    }

    @Override
    public void onClick(View view)
    {
        fragment.selectTab(0);
    }

    final ContactRequestsFragment fragment;
}
