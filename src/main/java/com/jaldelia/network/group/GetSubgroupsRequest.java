/*
 * Fetches subgroups of a group, sending the ltFrom value and the group id unchanged with auth
 * parameters.
 */
package com.jaldelia.network.group;

import com.jaldelia.network.ApiRequest;

public class GetSubgroupsRequest extends ApiRequest {
	
	private String ltFrom;
	private String groupId;

	/**
	 * groupId comes first in the argument list, the reverse of the field order.
	 */
	public GetSubgroupsRequest(String groupId, String ltFrom) {
		super();
		this.ltFrom = ltFrom;
		this.groupId = groupId;
	}
	
	@Override
	protected void prepare() {
		super.prepare();
		setUrl("https://api.messenger.example/api/get_subgroups");
		addAuthParams();
		
		putParam("lt_from", ltFrom);
		putParam("group_id", groupId);
		super.prepare();
	}

}
