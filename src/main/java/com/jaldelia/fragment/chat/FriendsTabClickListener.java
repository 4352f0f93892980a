/*
 * Switches ForwardFragment to its friends tab, which is index 1 of its tabs array.
 */
package com.jaldelia.fragment.chat;

import android.view.View;

class FriendsTabClickListener implements View.OnClickListener
{
    final ForwardFragment parent;

    FriendsTabClickListener(ForwardFragment parent)
    {
        this.parent = parent;
    }

    @Override
    public void onClick(View v)
    {
        parent.selectTab(1);
    }
}
