/*
 * Sends the fragment's pending images when the list holds any; an empty list returns before
 * anything is logged or sent.
 */
package com.jaldelia.fragment.chat;

import com.jaldelia.core.Callback;
import com.jaldelia.manager.Analytics;

class ShareImagesCallback implements Callback {
    final ChatFragment chat;

    ShareImagesCallback(ChatFragment chat) {
        this.chat = chat;
    }

    @Override
    public void onResult(Object data) {
        if (chat.imagePaths.size() == 0) return;
        Analytics.getInstance().logFlurryEvent("SHARE_IMAGE_FROM_CHAT_SCREEN");
        chat.sendPendingImages();
    }
}
