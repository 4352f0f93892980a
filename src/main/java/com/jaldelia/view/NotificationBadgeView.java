/*
 * Badge button showing how many items ItemStore counts as unread for the current user. It
 * subscribes at construction and recounts on every item change.
 */
package com.jaldelia.view;

import android.content.Context;

import com.jaldelia.R;
import com.jaldelia.data.user.User;
import com.jaldelia.manager.ItemStore;
import com.jaldelia.manager.SessionManager;

public class NotificationBadgeView extends BadgeButton implements ItemStore.ItemChangeListener
{
	public NotificationBadgeView(Context context)
	{
		super(context);
	}

	@Override
	protected void registerListener()
	{
		ItemStore.getInstance().addListener(this);
	}

	@Override
	protected int getImageResourceId()
	{
		return R.drawable.ic_notifications_none_white_24dp;
	}

	@Override
	protected void refreshBadge()
	{
		User currentUser = SessionManager.getInstance().getCurrentUser();
		setBadgeCount(ItemStore.getInstance().countUnread(currentUser));
	}

	@Override
	public void onItemsChanged(User user)
	{
		try
		{
			refreshBadge();
		}
		catch (Exception e)
		{
			// Exceptions while recounting are printed and dropped, so they never reach ItemStore's
			// caller.
			e.printStackTrace();
		}
	}
}
