/*
 * Requests a page of top groups, sending only the skip value with the auth parameters.
 */
package com.jaldelia.network.group;

import com.jaldelia.network.ApiRequest;

public class GetTopGroupsRequest extends ApiRequest {

	
	private int skip;

	public GetTopGroupsRequest(int skip) {
		super();
		this.skip = skip;
	}

	@Override
	protected void prepare() {
		super.prepare();
		setUrl("https://api.messenger.example/api/get_top_groups");
		addAuthParams();
		
		putParam("skip", skip);
	}

}
