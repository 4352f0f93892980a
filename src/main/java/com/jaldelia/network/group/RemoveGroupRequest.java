/*
 * Removes a group identified by its id string, sending just that id with the auth parameters.
 */
package com.jaldelia.network.group;

import com.jaldelia.network.ApiRequest;

public class RemoveGroupRequest extends ApiRequest {
	
	private String groupId;
	
	
	public RemoveGroupRequest(String groupId) {
		super();
		this.groupId = groupId;
	}


	@Override
	protected void prepare() {
		super.prepare();
		setUrl("https://api.messenger.example/api/remove_group");
		addAuthParams();
		
		putParam("group_id", groupId);
	}

}
