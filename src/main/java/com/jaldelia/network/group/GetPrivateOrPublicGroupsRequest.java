/*
 * Lists either private or public groups, a page at a time by skip; the constructor's boolean
 * chooses which endpoint prepare() targets.
 */
package com.jaldelia.network.group;

import com.jaldelia.network.ApiRequest;

public class GetPrivateOrPublicGroupsRequest extends ApiRequest {

	private int skip;
	private boolean privateGroups;
	
	public GetPrivateOrPublicGroupsRequest(int skip, boolean privateGroups) {
		super();
		this.skip = skip;
		this.privateGroups = privateGroups;
	}
	
	
	@Override
	protected void prepare() {
		super.prepare();
		// true selects the private list, false the public one; the parameters are the same for
		// both.
		if(privateGroups){
			setUrl("https://api.messenger.example/api/get_private_groups");
		}else{
			setUrl("https://api.messenger.example/api/get_public_groups");
		}
		addAuthParams();
		
		putParam("skip", skip);
	}

}
