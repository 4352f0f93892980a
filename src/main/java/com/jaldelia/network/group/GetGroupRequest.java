/*
 * Fetches one group by id: prepare() sets the endpoint, adds auth parameters, then the group id.
 */
package com.jaldelia.network.group;

import com.jaldelia.network.ApiRequest;

public class GetGroupRequest extends ApiRequest {
	
	String groupId;

	public GetGroupRequest(String groupId) {
		super();
		this.groupId = groupId;
	}

	@Override
	protected void prepare() {
		super.prepare();
		setUrl("https://api.messenger.example/api/get_group");
		addAuthParams();
		
		putParam("group_id",groupId);
	}
}
