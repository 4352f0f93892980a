/*
 * Switches ForwardFragment to its chats tab, which is index 0 of its tabs array.
 */
package com.jaldelia.fragment.chat;

import android.view.View;

class ChatsTabClickListener implements View.OnClickListener
{
    final ForwardFragment parent;

    ChatsTabClickListener(ForwardFragment parent)
    {
        this.parent = parent;
    }

    @Override
    public void onClick(View v)
    {
        parent.selectTab(0);
    }
}
