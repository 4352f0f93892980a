/*
 * Handles the reply to one uploaded address-book batch: on a successful reply, ContactsManager
 * saves exactly that batch's contacts using the session's context; on a failed reply nothing is
 * saved.
 */
package com.jaldelia.manager;

import com.jaldelia.network.HttpResponse;
import com.jaldelia.network.ResponseCallback;

import java.util.List;

class ContactUploadCallback implements ResponseCallback {
    final SessionManager session;
    final List contacts;

    ContactUploadCallback(SessionManager session, List contacts) {
        this.session = session;
        this.contacts = contacts;
    }

    @Override
    public void onResponse(HttpResponse response) {
        if (response.isSuccess()) {
            ContactsManager.getInstance().saveContacts(session.getContext(), contacts);
        }
    }
}
