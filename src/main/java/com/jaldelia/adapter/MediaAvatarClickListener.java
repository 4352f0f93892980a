/*
 * Opens an ImageDialog with the avatar of a message's sender when the avatar on a media row is
 * tapped; the adapter's context must be a FragmentActivity so its support fragment manager can
 * host the dialog.
 */
package com.jaldelia.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.jaldelia.data.chat.ChatMessage;
import com.jaldelia.dialogs.ImageDialog;

class MediaAvatarClickListener implements View.OnClickListener
{
	final ChatMessageAdapter adapter;
	final ChatMessage message;
	
	MediaAvatarClickListener(ChatMessageAdapter adapter, ChatMessage messagesAdapterItem) {
		this.adapter = adapter;
		message = messagesAdapterItem;
	}

	@Override
	public void onClick(View view) {
		ImageDialog dialog = new ImageDialog();							
		dialog.setImageUri(message.getSender().getProfile().getAvatar().getUrl());						
		dialog.show(((FragmentActivity)adapter.getContext()).getSupportFragmentManager(), "");
	}
}
