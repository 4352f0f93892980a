/*
 * Handles the server's answer to a friend request. On success it updates the current user's
 * request and friend lists from the returned status, notifies FriendManager listeners and relays
 * an event through sendFriendRequest. On failure it shows the error, and a 400 marks the contact
 * as accepting requests from no one.
 */
package com.jaldelia.manager;

import android.content.Context;

import com.jaldelia.activity.DialogUtils;
import com.jaldelia.data.user.PrivacySettings;
import com.jaldelia.data.user.User;
import com.jaldelia.data.user.UserEventType;
import com.jaldelia.network.HttpResponse;
import com.jaldelia.network.ResponseCallback;

import org.json.JSONObject;

class AddFriendCallback implements ResponseCallback {

    final FriendManager friendManager;
    final User contact;
    final Context context;
    final Runnable onDone;

    AddFriendCallback(FriendManager friendManager, User contact, Context context, Runnable onDone) {
        this.friendManager = friendManager;
        this.contact = contact;
        this.context = context;
        this.onDone = onDone;
    }

    @Override
    public void onResponse(HttpResponse response) {

        User self = SessionManager.getInstance().getCurrentUser();

        if (response.isSuccess()) {
            JSONObject object = response.getJsonObject();

            // Only "add" and "friend" are acted on; any other or missing status leaves the lists
            // untouched, but onDone still runs.
            String status = object.optString("status");
            if (status.equals("add")) {
                self.getSentRequests().add(contact);

                friendManager.notifyFriendChanged(contact, UserEventType.RequestSent);
                friendManager.sendFriendRequest("add", contact.getId());
            }
            else if (status.equals("friend")) {
                // Accepted: the contact is dropped from both request lists, whichever side sent
                // the request, and becomes a friend.
                self.getSentRequests().remove(contact);
                self.getReceivedRequests().remove(contact);
                self.getFriends().add(contact);

                friendManager.notifyFriendChanged(contact, UserEventType.FriendAccepted);

                // Send confirmation back
                friendManager.sendFriendRequest("confirm", contact.getId());
            }
        }
        else {
            DialogUtils.showMessage(context, response.getErrorMessage());

            // On a 400 the contact's friend-request setting is set to NoOne locally, and listeners
            // get a plain User event to redraw it.
            if (response.getCode() == 400) {
                contact.getPrivacy().setFriendRequestSetting(PrivacySettings.Visibility.NoOne);

                friendManager.notifyFriendChanged(contact, UserEventType.User);
            }
        }

        if (onDone != null) {
            onDone.run();
        }
    }
}
