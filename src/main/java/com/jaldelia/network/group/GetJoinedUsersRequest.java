/*
 * Lists users joined to a group: prepare() sets the endpoint and auth parameters, then adds the
 * skip value and the group id unchanged.
 */
package com.jaldelia.network.group;

import com.jaldelia.network.ApiRequest;

public class GetJoinedUsersRequest extends ApiRequest {
	
	private String groupId;
	private int skip;
	
	public GetJoinedUsersRequest(String groupId, int skip) {
		super();
		this.groupId = groupId;
		this.skip = skip;
	}
	
	@Override
	protected void prepare() {
		super.prepare();
		setUrl("https://api.messenger.example/api/get_joined_users");
		addAuthParams();
		
		putParam("skip", skip);
		putParam("group_id", groupId);
		super.prepare();
	}

}
