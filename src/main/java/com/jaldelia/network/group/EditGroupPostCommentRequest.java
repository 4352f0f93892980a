/*
 * Replaces the text of a group post comment: prepare() sends the comment id and new description to
 * the edit endpoint with auth parameters.
 */
package com.jaldelia.network.group;

import com.jaldelia.network.ApiRequest;

public class EditGroupPostCommentRequest extends ApiRequest {

	private String description;
	private String groupPostCommentId;

	public EditGroupPostCommentRequest(String description, String groupPostCommentId) {
		super();
		this.description = description;
		this.groupPostCommentId = groupPostCommentId;
	}
	
	@Override
	protected void prepare() {
		super.prepare();
		setUrl("https://api.messenger.example/api/edit_group_post_comment");
		addAuthParams();
		
		putParam("group_post_comment_id",groupPostCommentId);
		// Only a description is sent; comments get no title field here.
		putParam("description", description);
		
	}

}
