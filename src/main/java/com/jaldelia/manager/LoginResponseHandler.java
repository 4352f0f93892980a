/*
 * Passes a login HTTP reply back to SessionManager: it keeps the arguments of the login call and
 * hands them, together with the reply, to onLoginResponse, which parses the user and ends the
 * pending-login state.
 */
package com.jaldelia.manager;

import android.content.Context;

import com.jaldelia.network.HttpResponse;
import com.jaldelia.network.ResponseCallback;

class LoginResponseHandler implements ResponseCallback {
    final SessionManager session;
    final Context context;
    final String accountId;
    final String accessToken;
    /**
     * Passed on as the isPhone flag, which onLoginResponse saves under the "account_kit"
     * preference.
     */
    final boolean accountKit;

    LoginResponseHandler(SessionManager session, Context context, String accountId, String accessToken,
                         boolean accountKit) {
        this.session = session;
        this.context = context;
        this.accountId = accountId;
        this.accessToken = accessToken;
        this.accountKit = accountKit;
    }

    @Override
    public void onResponse(HttpResponse response) {
        session.onLoginResponse(context, response, accountId, accessToken, accountKit);
    }
}
