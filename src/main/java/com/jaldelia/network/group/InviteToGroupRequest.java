/*
 * Sends a list of user ids for one group together with a remove flag. The ids become a JSON array
 * via ListUtils.toJsonArray before putParam.
 */
package com.jaldelia.network.group;

import com.jaldelia.core.ListUtils;
import com.jaldelia.data.group.Group;
import com.jaldelia.network.ApiRequest;

import java.util.List;

public class InviteToGroupRequest extends ApiRequest {
	
	private List<String> invitedUsersIds;
	private Group group;
	/**
	 * Sent as given; the same endpoint and parameters are used whether it is true or false.
	 */
	private boolean remove;
	
	
	public InviteToGroupRequest(List<String> invitedUsersIds, Group group,
			boolean remove) {
		super();
		this.invitedUsersIds = invitedUsersIds;
		this.group = group;
		this.remove = remove;
	}



	@Override
	protected void prepare() {
		super.prepare();
		setUrl("https://api.messenger.example/api/invite_to_group");
		addAuthParams();
		
		putParam("invited_users_ids", ListUtils.toJsonArray(invitedUsersIds));
		putParam("group_id", group.getId());
		putParam("remove", remove);
	}

}
