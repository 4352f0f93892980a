/*
 * Likes or unlikes a group post comment. The unlike flag is derived in prepare() from the
 * comment's like state rather than passed in.
 */
package com.jaldelia.network.group;

import com.jaldelia.data.group.Post;
import com.jaldelia.data.group.Reply;
import com.jaldelia.network.ApiRequest;

public class LikeGroupPostCommentRequest extends ApiRequest {
	private Reply groupPostComment;
	
	/**
	 * The Reply is kept by reference, so its like state is read when prepare() runs, not when the
	 * request is built.
	 */
	public LikeGroupPostCommentRequest(Reply groupPostComment) {
		super();
		this.groupPostComment = groupPostComment;
	}
	
	@Override
	protected void prepare() {
		super.prepare();
		setUrl("https://api.messenger.example/api/like_group_post_comment");
		addAuthParams();
		
		putParam("group_post_comment_id", groupPostComment.getId());
		// Liked or RequestingUnlike means unlike, as in LikeGroupPostRequest.
		putParam("unlike", groupPostComment.getLikeState() == Post.LikeState.Liked || groupPostComment.getLikeState() == Post.LikeState.RequestingUnlike);
	}

}
