package com.jaldelia.fragment.chat;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.jaldelia.data.chat.ChatManager;
import com.jaldelia.data.chat.ChatMessage;
import com.jaldelia.manager.DownloadController;

class MessageInfoItemClickListener implements AdapterView.OnItemClickListener
{
    final MessageInfoFragment parent;

    MessageInfoItemClickListener(MessageInfoFragment parent) {
        this.parent = parent;
    }

    @Override
    public void onItemClick(AdapterView<?> parent1, View view, int position, long id)
    {
        // The adapter holds only the one message this screen shows.
        ChatMessage message = parent.messageAdapter.getItem(position);
        if(message.getType() == ChatMessage.MessageType.Video)
        {
            ChatManager.getInstance().setCurrentMessage(message);
            MediaPagerFragment mediaPagerFragment = new MediaPagerFragment();
            parent.getMainActivity().showFragment(mediaPagerFragment, true);
        }
        else if(message.getType() == ChatMessage.MessageType.Image)
        {
            // A null file URI from DownloadController sends the image down the download path
            // instead of the viewer.
            if (DownloadController.getInstance().getFileUri(message.getMediaUrls()) == null)
            {
                DownloadController.getInstance().startDownload(parent.getActivity(), message, message.getMediaUrls());
            }
            else
            {
                ChatManager.getInstance().setCurrentMessage(message);
                MediaPagerFragment mediaPagerFragment = new MediaPagerFragment();
                parent.getMainActivity().showFragment(mediaPagerFragment, true);
            }
        }
        else if(message.getType()==ChatMessage.MessageType.Location)
        {
            Intent i = new Intent(Intent.ACTION_VIEW,Uri.parse(message.getLocation().toMapsUrl()));
            parent.startActivity(i);
        }
        else if(message.getType()==ChatMessage.MessageType.Audio)
        {

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(message.getMediaUrls().getUri(),"audio/*");
            parent.startActivity(intent);
        }

    }
}
