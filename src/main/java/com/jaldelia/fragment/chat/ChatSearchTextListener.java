/*
 * Runs the chat list filter on each search text change and keeps the adapter's paused flag in step
 * with whether the search box holds text.
 */
package com.jaldelia.fragment.chat;

import com.jaldelia.view.CustomSearchView;

class ChatSearchTextListener
    implements CustomSearchView.OnTextChangedListener
{

    ChatSearchTextListener(ChatsFragment chatsfragment)
    {
        fragment = chatsfragment;
    }

    @Override
    public void onTextChanged(String s)
    {
        fragment.adapter.getFilter().filter(s);
        // paused records a non-empty query, which ChatListItemClickListener reads for analytics.
        if (fragment.searchView.getText().length() == 0)
        {
            fragment.adapter.setPaused(false);
            return;
        } else
        {
            fragment.adapter.setPaused(true);
            return;
        }
    }

    final ChatsFragment fragment;
}
