/*
 * Builds an authenticated request that uploads a whole profile as one JSON string, produced by
 * UserProfile.toJson.
 */
package com.jaldelia.network.requests;

import com.jaldelia.data.user.UserProfile;
import com.jaldelia.network.ApiRequest;

public class UpdateProfileRequest extends ApiRequest {

    private UserProfile profile;

    public UpdateProfileRequest(UserProfile profile) {
        this.profile = profile;
    }

    @Override
    protected void prepare() {
        super.prepare();

        setUrl("https://api.messenger.example/api/update_profile");
        addAuthParams();

        // profile must be non-null when prepare runs.
        putParam("profile_json", profile.toJson().toString());
    }
}
