/*
 * Fetches a single group post by id, sending only that id and the auth parameters added by
 * addAuthParams.
 */
package com.jaldelia.network.group;

import com.jaldelia.network.ApiRequest;

public class GetGroupPostRequest extends ApiRequest {

	private String groupPostId;

	public GetGroupPostRequest(String groupPostId) {
		super();
		this.groupPostId = groupPostId;
	}

	@Override
	protected void prepare() {
		super.prepare();
		setUrl("https://api.messenger.example/api/get_group_post");
		addAuthParams();
		
		putParam("group_post_id", groupPostId);
	}

}
