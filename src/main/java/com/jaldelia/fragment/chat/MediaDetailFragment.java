/*
 * Base for single-media pages, such as audio and image, holding the message to show. While
 * resumed, it observes ChatManager and calls the subclass's refresh when that message changes
 * (compared by identity) or its parent conversation changes (compared by id). When no message is
 * set, onResume replaces the page with the contacts tabs.
 */
package com.jaldelia.fragment.chat;

import com.jaldelia.data.chat.ChatManager;
import com.jaldelia.data.chat.ChatMessage;
import com.jaldelia.fragment.BaseFragment;
import com.jaldelia.fragment.contacts.ContactsTabsFragment;

public abstract class MediaDetailFragment extends BaseFragment implements ChatManager.ConversationObserver, ChatManager.MessageObserver {
    /**
     * Must be set through setMessage before onResume; otherwise the page is replaced and no
     * observers are registered.
     */
    private ChatMessage message;

    @Override
    public void onResume() {
        super.onResume();

        if (getMessage() == null) {
            getMainActivity().showFragment(new ContactsTabsFragment(), false);
        } else {
            ChatManager.getInstance().addMessageObserver(this);
            ChatManager.getInstance().addConversationObserver(this);
        }
    }

    @Override
    public void onPause() {
        ChatManager.getInstance().removeMessageObserver(this);
        ChatManager.getInstance().removeConversationObserver(this);
        super.onPause();
    }

    @Override
    public void onMessageChanged(ChatMessage changed) {
        if (getMessage() == changed) {
            refresh();
        }
    }

    @Override
    public void onConversationChanged(String conversationId, ChatManager.RefreshType refreshType) {
        if (getMessage().getParent().getId().equals(conversationId)) {
            refresh();
        }
    }

    public ChatMessage getMessage() {
        return message;
    }

    public void setMessage(ChatMessage message2) {
        this.message = message2;
    }

    protected abstract void refresh();
}
