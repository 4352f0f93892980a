/*
 * Reacts to each search text change in ForwardFragment. A non-empty query holds back data updates
 * on the visible list's adapter, and an empty query lets them through again. The visible list is
 * then refiltered through onStringChanged.
 */
package com.jaldelia.fragment.chat;

import android.view.View;

import com.jaldelia.view.CustomSearchView;

class ForwardSearchTextListener implements CustomSearchView.OnTextChangedListener
{
    final ForwardFragment parent;

    ForwardSearchTextListener(ForwardFragment parent)
    {
        this.parent = parent;
    }

    @Override
    public void onTextChanged(String s) {
        //disable updates while search is pending
        if (s.length() == 0)
        {
            if(parent.chatsList.getVisibility()==View.VISIBLE) {
                parent.chatsAdapter.setPaused(false);
            }
            if(parent.friendsList.getVisibility()==View.VISIBLE) {
                parent.friendsAdapter.setSuppressUpdates(false);
            }
        }
        else
        {
            if(parent.chatsList.getVisibility()==View.VISIBLE) {
                parent.chatsAdapter.setPaused(true);
            }
            if(parent.friendsList.getVisibility()==View.VISIBLE) {
                parent.friendsAdapter.setSuppressUpdates(true);
            }
        }
        parent.onStringChanged(s);
    }
}
