/*
 * Handles taps in the all-media grid. The tapped position indexes the current conversation's media
 * list, the same source the grid adapter was built from. Images not yet downloaded start a
 * download. Downloaded images become the current message and open the pager, or return to it.
 * Other media types become the current message and close the grid.
 */
package com.jaldelia.fragment.chat;

import android.view.View;
import android.widget.AdapterView;

import com.jaldelia.activity.MainActivity;
import com.jaldelia.data.chat.ChatManager;
import com.jaldelia.data.chat.ChatMessage;
import com.jaldelia.manager.DownloadController;

class MediaItemClickListener implements AdapterView.OnItemClickListener {
    final AllMediaFragment fragment;

    MediaItemClickListener(AllMediaFragment allMediaFragment) {
        this.fragment = allMediaFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        ChatMessage message2 = ChatManager.getInstance().getCurrentConversation().getMediaMessages().get(i);
        if (message2.getType() == ChatMessage.MessageType.Image) {
            // Images not yet on the device are downloaded first
            if (DownloadController.getInstance().getFileUri(message2.getMediaUrls()) == null) {
                DownloadController.getInstance().startDownload(this.fragment.getActivity(), message2, message2.getMediaUrls());
            } else {
                ChatManager.getInstance().setCurrentMessage(message2);
                if (this.fragment.getArguments() != null) {
                    // The MediaChatOpened value "yes" marks a grid that was opened from the pager,
                    // so going back returns there; other values leave the screen as it is.
                    if (this.fragment.getArguments().get("MediaChatOpened").toString().equalsIgnoreCase("yes")) {
                        this.fragment.goBackQuietly();
                    }
                } else {
                    MediaPagerFragment mediaPagerFragment = new MediaPagerFragment();
                    ((MainActivity) this.fragment.getContext()).showFragment(mediaPagerFragment, true);
                }
            }
        } else {
            ChatManager.getInstance().setCurrentMessage(message2);
            this.fragment.goBackQuietly();
        }
    }
}
