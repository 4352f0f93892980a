/*
 * Opens the content of a tapped message according to its type. Videos open a media pager. Images
 * open one only once downloaded, and otherwise start a download. Locations open a map URL in a
 * viewer, and audio opens through an audio intent. Other types, such as text, do nothing.
 */
package com.jaldelia.fragment.chat;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.jaldelia.data.chat.ChatManager;
import com.jaldelia.data.chat.ChatMessage;
import com.jaldelia.manager.DownloadController;

class MessageClickListener implements AdapterView.OnItemClickListener {
    final ChatFragment chat;

    MessageClickListener(ChatFragment chat) {
        this.chat = chat;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        ChatMessage clickMessage = chat.messagesAdapter.getItem(position);

        if (clickMessage.getType() ==  ChatMessage.MessageType.Video) {
            // The pager gets its message from ChatManager's current message rather than from
            // arguments, so that must be set before the pager is shown.
            ChatManager.getInstance().setCurrentMessage(clickMessage);
            MediaPagerFragment mediaPagerFragment = new MediaPagerFragment();
            chat.getMainActivity().showFragment(mediaPagerFragment, true);
        } else if (clickMessage.getType() ==  ChatMessage.MessageType.Image) {
            // A null file URI means there is no local copy yet, so this tap only starts a
            // download; a later tap opens the pager.
            if (DownloadController.getInstance().getFileUri(clickMessage.getMediaUrls())==null) {
                DownloadController.getInstance().startDownload(chat.getActivity(),clickMessage, clickMessage.getMediaUrls());
            }else{
                ChatManager.getInstance().setCurrentMessage(clickMessage);
                MediaPagerFragment mediaPagerFragment = new MediaPagerFragment();
                Bundle bundle = new Bundle();
                // Unlike the video path, images pass a "MediaChatOpened" flag of "yes" in the
                // fragment arguments.
                bundle.putString("MediaChatOpened","yes");
                mediaPagerFragment.setArguments(bundle);
                chat.getMainActivity().showFragment(mediaPagerFragment, true);

            }

        }else if (clickMessage.getType() ==  ChatMessage.MessageType.Location) {
            Uri uri = Uri.parse(clickMessage.getLocation().toMapsUrl());
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            chat.startActivity(it);
        }
        else if (clickMessage.getType() ==  ChatMessage.MessageType.Audio) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(clickMessage.getMediaUrls().getUri(), "audio/*");
            chat.startActivity(intent);
        }
    }
}
