/*
 * Joins a group by sending its id with auth parameters; only getId() is read from the Group
 * object.
 */
package com.jaldelia.network.group;

import com.jaldelia.data.group.Group;
import com.jaldelia.network.ApiRequest;

public class JoinGroupRequest extends ApiRequest {
	
	private Group group;

	public JoinGroupRequest(Group group) {
		super();
		this.group = group;
	}

	@Override
	protected void prepare() {
		super.prepare();
		setUrl("https://api.messenger.example/api/join_group");
		addAuthParams();
		
		putParam("group_id", group.getId());
		super.prepare();
	}

}
