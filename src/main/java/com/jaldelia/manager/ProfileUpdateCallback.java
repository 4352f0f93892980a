/*
 * Applies a fetched profile to the contact in place, notifies FriendManager listeners with a User
 * event and logs a profile view; onDone runs after either outcome.
 */
package com.jaldelia.manager;

import com.jaldelia.data.user.User;
import com.jaldelia.data.user.UserEventType;
import com.jaldelia.network.HttpResponse;
import com.jaldelia.network.ResponseCallback;

import org.json.JSONObject;

class ProfileUpdateCallback implements ResponseCallback {

    final FriendManager friendManager;
    final User contact;
    final Runnable onDone;

    ProfileUpdateCallback(FriendManager friendManager, User contact, Runnable onDone) {
        this.friendManager = friendManager;
        this.contact = contact;
        this.onDone = onDone;
    }

    @Override
    public void onResponse(HttpResponse response) {
        // Got updated user profile
        if (response.isSuccess()) {
            JSONObject json = response.getJsonObject();

            // Overwrites the contact's fields from the response JSON rather than creating a new
            // User, so the caller's reference sees the update.
            contact.readJson(json);
            friendManager.notifyFriendChanged(contact, UserEventType.User);

            Analytics.getInstance().logProfileView();
        }

        if (onDone != null) {
            onDone.run();
        }
    }
}
