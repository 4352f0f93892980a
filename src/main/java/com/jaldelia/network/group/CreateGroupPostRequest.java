/*
 * Sends a new group post: prepare() reads the target group id, title, body, attachments and image
 * from the GroupPost, adding the last two only when they are non-null.
 */
package com.jaldelia.network.group;

import com.jaldelia.data.group.GroupPost;
import com.jaldelia.network.ApiRequest;

public class CreateGroupPostRequest extends ApiRequest {

	
	private GroupPost groupPost;
	
	public CreateGroupPostRequest(GroupPost groupPost) {
		super();
		this.groupPost = groupPost;
	}
	
	@Override
	protected void prepare() {
		super.prepare();
		setUrl("https://api.messenger.example/api/group_post");
		addAuthParams();
		
		// getParentGroup() must not be null, or prepare() throws before any post field is added.
		putParam("group_id", groupPost.getParentGroup().getId());
		putParam("title", groupPost.getTitle());
		putParam("description", groupPost.getBody());
		if(groupPost.getAttachments() != null){
			// Attachments go out under the key location, serialized by toJsonArray.
			putParam("location", groupPost.getAttachments().toJsonArray());
		}
		if(groupPost.getImage() != null){
			putParam("image", groupPost.getImage().toJson());
		}
		
	}
	

}
