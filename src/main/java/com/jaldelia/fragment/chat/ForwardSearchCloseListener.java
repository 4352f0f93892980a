/*
 * Close listener for ForwardFragment's search view; closing the search does nothing here, so the
 * current filter and adapter state stay as they were.
 */
package com.jaldelia.fragment.chat;

import com.jaldelia.view.CustomSearchView;

class ForwardSearchCloseListener implements CustomSearchView.OnCloseListener
{
    final ForwardFragment parent;

    ForwardSearchCloseListener(ForwardFragment parent)
    {
        this.parent = parent;
    }

    @Override
    public void onClose()
    {

    }
}
