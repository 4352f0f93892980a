/*
 * Sends the id of one group post to the view endpoint with auth parameters; the id is read from
 * the GroupPost when prepare() runs.
 */
package com.jaldelia.network.group;

import com.jaldelia.data.group.GroupPost;
import com.jaldelia.network.ApiRequest;

public class ViewGroupPostRequest extends ApiRequest {

	private GroupPost groupPost;
	
	public ViewGroupPostRequest(GroupPost groupPost) {
		super();
		this.groupPost = groupPost;
	}
	
	@Override
	protected void prepare() {
		super.prepare();
		setUrl("https://api.messenger.example/api/view_group_post");
		addAuthParams();
		
		putParam("group_post_id", groupPost.getId());

	}

}
