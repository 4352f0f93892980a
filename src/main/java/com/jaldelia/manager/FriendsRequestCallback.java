/*
 * Handles the Facebook Graph reply that lists the user's friends. Each entry in "data" becomes a
 * FacebookContact. An entry is skipped if a friend with the same id is already in session.friends;
 * otherwise it is added there and to the session's chatsByUserId list for that id. Whatever the
 * reply held, the session then marks contacts as loaded, notifies chats, uploads friends and
 * refreshes session listeners, in that order.
 */
package com.jaldelia.manager;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.jaldelia.data.contact.FacebookContact;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

class FriendsRequestCallback implements GraphRequest.Callback {
    final SessionManager session;

    FriendsRequestCallback(SessionManager session) {
        this.session = session;
    }

    @Override
    public void onCompleted(GraphResponse response) {
        if (response.getError() == null) {
            // Stays null when "data" is missing or not an array; parsing is then skipped, but the
            // session updates at the end still run.
            JSONArray data = null;
            try {
                data = response.getJSONObject().getJSONArray("data");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (data != null) {

                for (int x = 0; x < data.length(); x++) {
                    // A JSONException in one entry drops only that entry, and the loop moves on to
                    // the next friend.
                    try {
                        FacebookContact contact = new FacebookContact();
                        contact.setFirstName(data.getJSONObject(x).getString("first_name"));
                        contact.setLastName(data.getJSONObject(x).getString("last_name"));
                        // The Facebook id goes into the entry value, which is the key for both the
                        // duplicate check and chatsByUserId.
                        contact.getEntry().value = data.getJSONObject(x).getString("id");
                        // The picture URL is stored through setEmail.
                        contact.setEmail(data.getJSONObject(x).getJSONObject("picture")
                                .getJSONObject("data").getString("url"));

                        for (FacebookContact friend : session.friends) {
                            if (friend.getEntry().value.equals(contact.getEntry().value)) {
                                contact = null;
                                break;
                            }
                        }
                        if (contact != null) {
                            session.friends.add(contact);
                            if (session.chatsByUserId.get(contact.getEntry().value) != null) {
                                ((List) session.chatsByUserId.get(contact.getEntry().value)).add(contact);
                            } else {
                                List callbacks = new ArrayList<>();
                                callbacks.add(contact);
                                session.chatsByUserId.put(contact.getEntry().value, callbacks);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Runs even when the Graph request returned an error, so listeners are still told and
        // uploadFriends sends whatever friends are already held.
        session.contactsLoaded = true;
        session.notifyAllChats();
        session.uploadFriends();
        session.notifySessionChanged();
    }
}
