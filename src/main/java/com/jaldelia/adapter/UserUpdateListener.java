/*
 * Callback for the sender fetches started by info rows; once a user arrives it redraws every row,
 * whatever the user was.
 */
package com.jaldelia.adapter;

import com.jaldelia.data.user.User;
import com.jaldelia.manager.FriendManager;

class UserUpdateListener implements FriendManager.FriendCallback
{
	final ChatMessageAdapter adapter;

	UserUpdateListener(ChatMessageAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onResult(User friend) 
	{
		adapter.notifyDataSetChanged();
	}
}
