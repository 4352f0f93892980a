/*
 * Builds an authenticated request that uploads privacy settings as one JSON string, produced by
 * PrivacySettings.toJson.
 */
package com.jaldelia.network.requests;

import com.jaldelia.data.user.PrivacySettings;
import com.jaldelia.network.ApiRequest;

public class UpdateSecrecyRequest extends ApiRequest {

    private PrivacySettings secrecy;

    public UpdateSecrecyRequest(PrivacySettings secrecy) {
        this.secrecy = secrecy;
    }

    @Override
    protected void prepare() {
        super.prepare();

        setUrl("https://api.messenger.example/api/update_secrecy");
        addAuthParams();

        // secrecy must be non-null when prepare runs.
        putParam("secrecy_json", secrecy.toJson().toString());
    }
}
