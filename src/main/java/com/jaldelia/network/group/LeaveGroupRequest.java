/*
 * Leaves a group: prepare() sends only the group's id, read from the Group when prepare() runs,
 * with auth parameters.
 */
package com.jaldelia.network.group;

import com.jaldelia.data.group.Group;
import com.jaldelia.network.ApiRequest;

public class LeaveGroupRequest extends ApiRequest {

	private Group group;
	
	public LeaveGroupRequest(Group group) {
		super();
		this.group = group;
	}
	
	@Override
	protected void prepare() {
		super.prepare();
		setUrl("https://api.messenger.example/api/leave_group");
		addAuthParams();
		
		putParam("group_id", group.getId());
	}

}
