/*
 * Searches groups by name: prepare() sends the skip value and the search text unchanged, with auth
 * parameters, to the search endpoint.
 */
package com.jaldelia.network.group;

import com.jaldelia.network.ApiRequest;

public class SearchGroupsRequest extends ApiRequest {
	
	private String name;
	private int skip;
	
	
	public SearchGroupsRequest(String name, int skip) {
		super();
		this.name = name;
		this.skip = skip;
	}



	@Override
	protected void prepare() {
		super.prepare();
		setUrl("https://api.messenger.example/api/search_groups");
		addAuthParams();
		
		putParam("skip", skip);
		putParam("name", name);
	}

}
