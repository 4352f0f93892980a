/*
 * Edits an existing group post: prepare() posts the post id with the new title and description
 * after the auth parameters.
 */
package com.jaldelia.network.group;

import com.jaldelia.network.ApiRequest;

public class EditGroupPostRequest extends ApiRequest {

	String title;
	String description;
	String groupPostId;

	public EditGroupPostRequest(String title, String description, String groupPostId) {
		super();
		this.title = title;
		this.description = description;
		this.groupPostId = groupPostId;
	}
	
	@Override
	protected void prepare() {
		super.prepare();
		setUrl("https://api.messenger.example/api/edit_group_post");
		addAuthParams();
		
		// All three values are sent exactly as they were passed to the constructor.
		putParam("group_post_id",groupPostId);
		putParam("title", title);
		putParam("description", description);
		
	}

}
