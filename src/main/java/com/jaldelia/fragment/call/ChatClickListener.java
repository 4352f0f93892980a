/*
 * Opens the chat for the current call: with exactly one other participant and an existing
 * conversation it sets that conversation and pushes EmptyCallFragment at once; otherwise it
 * reloads call members and lets ChatStartRunnable push the fragment.
 */
package com.jaldelia.fragment.call;

import android.view.View;

import com.jaldelia.data.chat.Chat;
import com.jaldelia.data.chat.ChatManager;
import com.jaldelia.data.user.User;
import com.jaldelia.manager.CallManager;
import com.jaldelia.manager.SessionManager;

import java.util.List;

class ChatClickListener implements View.OnClickListener {
    final CallFragment callFragment;

    ChatClickListener(CallFragment callFragment) {
        this.callFragment = callFragment;
    }

    @Override
    public void onClick(View v) {
        CallManager callManager = CallManager.getInstance();
        SessionManager sessionManager = SessionManager.getInstance();
        ChatManager chatManager = ChatManager.getInstance();
        // Requires a current call; a null one throws NullPointerException.
        List<User> others = callManager.getCurrentCall().getOtherParticipants();

        Chat found = null;

        // Calls with no other participant or with two or more always take the loading path.
        if (others.size() == 1) {
            found = chatManager.findConversation(sessionManager.getCurrentUser(), others.get(0));
        }

        if (found != null) {
            chatManager.setCurrentConversation(found);
            callFragment.pushFragment(new EmptyCallFragment(), true);
        }
        else {
            callManager.loadCallMembers(new ChatStartRunnable(this));
        }
    }
}
