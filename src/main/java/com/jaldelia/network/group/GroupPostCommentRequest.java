/*
 * Posts a new comment on a group post, sending the post id from the reply's parent post along with
 * the reply's title, body and optional image.
 */
package com.jaldelia.network.group;

import com.jaldelia.data.group.Reply;
import com.jaldelia.network.ApiRequest;

public class GroupPostCommentRequest extends ApiRequest {

	private Reply groupPostComment;
	
	public GroupPostCommentRequest(Reply groupPostComment) {
		super();
		this.groupPostComment = groupPostComment;
	}
	
	@Override
	protected void prepare() {
		super.prepare();
		setUrl("https://api.messenger.example/api/group_post_comment");
		addAuthParams();
		
		// The post id comes from the reply's parent post, so getParentPost() must not be
		// null.
		putParam("group_post_id", groupPostComment.getParentPost().getId());
		putParam("title", groupPostComment.getTitle());
		putParam("description", groupPostComment.getBody());
		// The image is serialized with toJson only when present; a reply without one sends no
		// image key at all.
		if(groupPostComment.getImage() != null){
			putParam("image", groupPostComment.getImage().toJson());
		}
	}

}
