/*
 * ApiRequest to the invitation SMS endpoint, carrying only the id and auth params.
 */
package com.jaldelia.network;

public class InvitationSmsRequest extends ApiRequest {
    @Override
    protected void prepare() {
        super.prepare();
        setUrl("http://api.backend.example/api/send_invitation_sms_all");
        addAuthParams();
    }
}
