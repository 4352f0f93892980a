/*
 * Asks for the invite-users list of one group, sending the group id with auth parameters.
 */
package com.jaldelia.network.group;

import com.jaldelia.network.ApiRequest;

public class GetInviteUsersRequest extends ApiRequest{
	
	String groupId;
	/**
	 * There is no explicit super() call, but Java still runs the no-argument ApiRequest
	 * constructor.
	 */
	public GetInviteUsersRequest(String groupId){
		this.groupId = groupId;
	}

	@Override
	protected void prepare() {
		super.prepare();
		setUrl("https://api.messenger.example/api/get_invite_users");
		addAuthParams();
		
		putParam("group_id",groupId);
	}

}
