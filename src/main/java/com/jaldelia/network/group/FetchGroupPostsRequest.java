/*
 * Requests posts of one group, passing gtFrom, ltFrom and limit through unchanged along with the
 * group id and auth parameters.
 */
package com.jaldelia.network.group;

import com.jaldelia.network.ApiRequest;

public class FetchGroupPostsRequest extends ApiRequest {

	private String gtFrom;
	private String ltFrom;
	/**
	 * Unlike in FetchGroupPostCommentsRequest, limit stays an int here.
	 */
	private int limit;
	private String groupId;

	public FetchGroupPostsRequest(String gtFrom, String ltFrom, int limit, String groupId) {
		super();
		this.gtFrom = gtFrom;
		this.ltFrom = ltFrom;
		this.limit = limit;
		this.groupId = groupId;
	}
	
	
	@Override
	protected void prepare() {
		super.prepare();
		setUrl("https://api.messenger.example/api/fetch_group_posts");
		addAuthParams();
		
		putParam("gt_from", gtFrom);
		putParam("lt_from", ltFrom);
		putParam("limit", limit);
		putParam("group_id", groupId);
	}
}
