package com.jaldelia.fragment.group;

import com.jaldelia.data.chat.ChatManager;
import com.jaldelia.network.HttpResponse;
import com.jaldelia.network.ResponseCallback;

/**
 * Loads the channel's chat once the fetch has stored it. A chat still unknown after the fetch
 * leaves the screen as it is.
 */
class ChannelChatCallback implements ResponseCallback {
    final ChannelTabsFragment fragment;

    ChannelChatCallback(ChannelTabsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(HttpResponse response) {
        if (ChatManager.getInstance().getConversation(fragment.refresh().getChat()) != null) {
            fragment.loadChat();
        }
    }
}
