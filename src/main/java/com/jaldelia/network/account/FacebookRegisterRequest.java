/*
 * Builds the registration call that creates an account from a username, password and Facebook
 * access token. prepare() sends them as form fields with no auth parameters, plus the account-kit
 * flag.
 */
package com.jaldelia.network.account;

import com.jaldelia.core.CommonUtils;
import com.jaldelia.network.ApiRequest;

public class FacebookRegisterRequest extends ApiRequest {

	private String username;
	private String password;
	private String accessToken;
	private boolean accountKit;
	public FacebookRegisterRequest(String username, String password,
			String accessToken, boolean ackountKit) {
		super();
		this.username = username;
		this.password = password;
		this.accessToken = accessToken;
		this.accountKit = ackountKit;
	}
	
	@Override
	protected void prepare() {
		super.prepare();
		setUrl("https://api.messenger.example/api/register_with_facebook");
		
		putParam("username", username);
		putParam("password", password);
		putParam("access_token", accessToken);
		// The boolean is turned into text by CommonUtils.boolToString, whereas other requests pass
		// booleans to putParam directly.
		putParam("is_account_kit", CommonUtils.boolToString(accountKit));
	}

}
