/*
 * Sends one group's id to the view endpoint with auth parameters; the id is read from the Group
 * when prepare() runs.
 */
package com.jaldelia.network.group;

import com.jaldelia.data.group.Group;
import com.jaldelia.network.ApiRequest;

public class ViewGroupRequest extends ApiRequest{

	private Group group;
	
	public ViewGroupRequest(Group group) {
		super();
		this.group = group;
	}


	
	@Override
	protected void prepare() {
		super.prepare();
		setUrl("https://api.messenger.example/api/view_group");
		addAuthParams();
		
		putParam("group_id", group.getId());
		
	}

}
