/*
 * Runs after a granted permission. It shows a toast if the user left the conversation; otherwise,
 * unless the sender is blocked, it pushes a SendLocationFragment onto the main activity.
 */
package com.jaldelia.fragment.chat;

import android.widget.Toast;

import com.jaldelia.fragment.location.SendLocationFragment;

class FragmentOpenTask implements Runnable {
    final FragmentOpenListener parent;

    FragmentOpenTask(FragmentOpenListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        if (!parent.chat.isUserInConversation()) {
            Toast.makeText(parent.chat.getActivity(), "You left this conversation", Toast.LENGTH_SHORT).show();
        }
        else if (!parent.chat.isSenderBlocked()) {
            parent.chat.getMainActivity().showFragment(new SendLocationFragment(), true);
        }
    }
}
