/*
 * Builds the login call that trades a Facebook account id, access token and a token for a session.
 * Unlike most requests here, prepare() adds no auth parameters, and it also sends a fixed push
 * type and the system info as user agent.
 */
package com.jaldelia.network.account;

import com.jaldelia.JaldeLiaApplication;
import com.jaldelia.network.ApiRequest;

public class FacebookLoginRequest extends ApiRequest {
	
	private String accountId;
	private String accessToken;
	private String token;

	public FacebookLoginRequest(String accountId, String accessToken, String token) {
		super(10000, 10000);
		this.accountId = accountId;
		this.accessToken = accessToken;
		this.token = token;
	}

	@Override
	protected void prepare() {
		super.prepare();
		setUrl("https://api.messenger.example/api/login_with_facebook");
		putParam("account_id", accountId);
		putParam("access_token", accessToken);
		putParam("token", token);
		putParam("push_type", "fcm");
		putParam("user_agent", JaldeLiaApplication.getSystemInfo());
	}

}
