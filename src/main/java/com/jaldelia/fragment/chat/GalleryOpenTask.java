/*
 * Runs after a granted permission. It shows a toast if the user left the conversation; otherwise,
 * unless the sender is blocked, it starts CustomGalleryActivity.
 */
package com.jaldelia.fragment.chat;

import android.content.Intent;
import android.widget.Toast;

import com.jaldelia.activity.CustomGalleryActivity;

class GalleryOpenTask implements Runnable {
    final GalleryOpenListener parent;

    GalleryOpenTask(GalleryOpenListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        if (!parent.chat.isUserInConversation()) {
            Toast.makeText(parent.chat.getActivity(), "You left this conversation", Toast.LENGTH_SHORT).show();
        }
        else if (!parent.chat.isSenderBlocked()) {
            // The activity is started through the context's plain startActivity, so no result is
            // delivered back to this fragment.
            Intent intent = new Intent(parent.chat.getContext(), CustomGalleryActivity.class);
            parent.chat.getContext().startActivity(intent);
        }
    }
}
