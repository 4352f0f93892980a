/*
 * Deletes either a group post or a comment on one, picked by which constructor built it. prepare()
 * chooses the endpoint and id key from whichever field is set.
 */
package com.jaldelia.network.group;

import com.jaldelia.data.group.GroupPost;
import com.jaldelia.data.group.Reply;
import com.jaldelia.network.ApiRequest;

public class DeleteGroupPostRequest extends ApiRequest {

	private GroupPost groupPost;
	private Reply groupPostComment;
	
	public DeleteGroupPostRequest(GroupPost groupPost) {
		super();
		this.groupPost = groupPost;
	}
	
	public DeleteGroupPostRequest(Reply groupPostComment) {
		super();
		this.groupPostComment = groupPostComment;
	}
	
	@Override
	protected void prepare() {
		super.prepare();
		addAuthParams();
		
		// Each constructor sets one field and leaves the other null, so at most one branch runs.
		// If the argument itself was null, neither runs and no URL is set.
		if(groupPost != null){
			setUrl("https://api.messenger.example/api/delete_group_post");
			putParam("group_post_id", groupPost.getId());
		}else if(groupPostComment != null){
			setUrl("https://api.messenger.example/api/delete_group_post_comment");
			putParam("group_post_comment_id", groupPostComment.getId());
		}
	}

}
