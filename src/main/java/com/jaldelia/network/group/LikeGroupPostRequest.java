/*
 * Likes or unlikes a group post. The constructor reads the post's like state once to fix the
 * unlike flag, and prepare() later adds the URL, auth parameters, post id and that flag.
 */
package com.jaldelia.network.group;

import com.jaldelia.data.group.GroupPost;
import com.jaldelia.data.group.Post;
import com.jaldelia.network.ApiRequest;

public class LikeGroupPostRequest extends ApiRequest {

	private GroupPost groupPost;
	private boolean unlike;
	
	public LikeGroupPostRequest(GroupPost groupPost) {
		super();
		// base preparation runs here; prepare() below does not call it again
		super.prepare();
		// Liked or RequestingUnlike gives true, UnLiked or RequestingLike gives false; any other
		// state leaves the field at its default, false.
		if(groupPost.getLikeState() == Post.LikeState.Liked || groupPost.getLikeState() == Post.LikeState.RequestingUnlike){
			unlike = true;
		}else if(groupPost.getLikeState() == Post.LikeState.UnLiked || groupPost.getLikeState() == Post.LikeState.RequestingLike){
			unlike = false;
		}
		this.groupPost = groupPost;
	}
	
	@Override
	protected void prepare() {
		setUrl("https://api.messenger.example/api/like_group_post");
		addAuthParams();
		
		putParam("group_post_id", groupPost.getId());
		putParam("unlike", unlike);
	}
	@Override
	public boolean requiresAuth() {
		return true;
	}
}
