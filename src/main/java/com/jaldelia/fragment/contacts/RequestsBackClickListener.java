/*
 * Leaves the friend requests screen through goBackQuietly when its back button is tapped.
 */
package com.jaldelia.fragment.contacts;

import android.view.View;

class RequestsBackClickListener
    implements android.view.View.OnClickListener
{

    RequestsBackClickListener(ContactRequestsFragment contactrequestsfragment)
    {
        fragment = contactrequestsfragment;
    }

    @Override
    public void onClick(View view)
    {
        fragment.goBackQuietly();
    }

    final ContactRequestsFragment fragment;
}
