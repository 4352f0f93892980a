/*
 * Requests the likes on one group post. The post id and the skip value go to the endpoint
 * unchanged, after the auth parameters.
 */
package com.jaldelia.network.group;

import com.jaldelia.network.ApiRequest;

public class GetGroupPostLikesRequest extends ApiRequest {

	
	private String groupPostId;
	private int skip;

	public GetGroupPostLikesRequest(String groupPostId, int skip) {
		super();
		this.groupPostId = groupPostId;
		this.skip = skip;
	}
	
	@Override
	protected void prepare() {
		super.prepare();
		setUrl("https://api.messenger.example/api/get_group_post_likes");
		addAuthParams();
		
		putParam("group_post_id",groupPostId);
		putParam("skip", skip);
	}

}
