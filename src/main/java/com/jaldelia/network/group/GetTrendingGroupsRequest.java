/*
 * Requests a page of trending groups: prepare() sets the endpoint, the auth parameters and the
 * skip value given at construction.
 */
package com.jaldelia.network.group;

import com.jaldelia.network.ApiRequest;

public class GetTrendingGroupsRequest extends ApiRequest {

	private int skip;

	public GetTrendingGroupsRequest(int skip) {
		super();
		this.skip = skip;
	}
	
	@Override
	protected void prepare() {
		super.prepare();
		setUrl("https://api.messenger.example/api/get_trending_groups");
		addAuthParams();
		
		putParam("skip", skip);
	}
}
