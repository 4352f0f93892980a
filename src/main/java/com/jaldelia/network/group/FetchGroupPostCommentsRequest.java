/*
 * Requests one page of a group post's comments. The gtFrom, ltFrom and limit values are passed
 * through unchanged with the post id and auth parameters.
 */
package com.jaldelia.network.group;

import com.jaldelia.network.ApiRequest;

public class FetchGroupPostCommentsRequest extends ApiRequest {

	private String gtFrom;
	private String ltFrom;
	/**
	 * Held as a long although the constructor takes an int, so putParam receives the widened
	 * value; e.g. 20 is sent as 20.
	 */
	private long limit;
	private String groupPostId;

	public FetchGroupPostCommentsRequest(String gtFrom, String ltFrom, int limit, String groupPostId) {
		super();
		this.gtFrom = gtFrom;
		this.ltFrom = ltFrom;
		this.limit  = limit;
		this.groupPostId = groupPostId;
	} 
	
	@Override
	protected void prepare() {
		super.prepare();
		setUrl("https://api.messenger.example/api/fetch_group_post_comments");
		addAuthParams();
		
		putParam("group_post_id", groupPostId);
		putParam("gt_from", gtFrom);
		putParam("lt_from", ltFrom);
		putParam("limit", limit);
	}

}
