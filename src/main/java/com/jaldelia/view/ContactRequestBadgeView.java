/*
 * Badge button whose count is the number of contact requests the current user has received. It
 * subscribes to FriendManager at construction and recounts whenever a request or friendship
 * changes.
 */
package com.jaldelia.view;

import android.content.Context;

import com.jaldelia.R;
import com.jaldelia.data.user.User;
import com.jaldelia.data.user.UserEventType;
import com.jaldelia.manager.FriendManager;
import com.jaldelia.manager.SessionManager;

public class ContactRequestBadgeView extends BadgeButton implements FriendManager.OnFriendChangedListener
{
	public ContactRequestBadgeView(Context context)
	{
		super(context);
	}

	@Override
	protected void registerListener()
	{
		FriendManager.getInstance().addListener(this);
	}

	@Override
	protected int getImageResourceId()
	{
		return R.drawable.add_contact;
	}

	@Override
	protected void refreshBadge()
	{
		User currentUser = SessionManager.getInstance().getCurrentUser();
		setBadgeCount(currentUser.getReceivedRequests().size());
	}

	@Override
	public void onFriendChanged(User friend, UserEventType eventType)
	{
		// Only request and friendship events trigger a recount; any other event leaves the badge
		// as it is.
		if (eventType == UserEventType.RequestReceived ||
				eventType == UserEventType.RequestDeleted ||
				eventType == UserEventType.FriendDeleted ||
				eventType == UserEventType.FriendAccepted)
		{
			try
			{
				refreshBadge();
			}
			catch (Exception e)
			{
				// Exceptions from recounting are printed and dropped, so they never reach
				// FriendManager's caller.
				e.printStackTrace();
			}
		}
	}
}
