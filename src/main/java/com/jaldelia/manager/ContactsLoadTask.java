/*
 * Loads device contacts on a background thread into the manager's shared contacts list, then
 * rebuilds matchedContacts with the contacts holding none of the values stored under the
 * "contacts" preference. On the main thread, onPostExecute notifies listeners and then clears the
 * loading flag that loadContacts set before starting the task.
 */
package com.jaldelia.manager;

import android.content.Context;
import android.os.AsyncTask;

import com.jaldelia.core.PreferenceHelper;
import com.jaldelia.data.contact.Contact;

import java.util.Set;

class ContactsLoadTask extends AsyncTask<Void, Void, Void> {
    final Context context;
    final ContactsManager manager;

    ContactsLoadTask(ContactsManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            manager.contacts.clear();
            manager.contacts.addAll(manager.readContacts(context));
        } catch (Exception e) {
            // If readContacts throws, addAll never runs, so contacts stays empty after the clear
            // and the filtering below runs on an empty list.
            Analytics.getInstance().logException(e);
        }

        // Values already uploaded (saved by saveContacts); contacts holding none of them are the
        // ones still to upload.
        Set<String> values = PreferenceHelper.getInstance().getStringSet(context, "contacts");

        manager.matchedContacts.clear();
        for (Contact contact : manager.contacts) {
            if (!contact.containsAnyValue(values)) {
                manager.matchedContacts.add(contact);
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        onLoadFinished(result);
    }

    protected void onLoadFinished(Void result) {
        manager.notifyContactsChanged();
        // The flag is cleared only after listeners run, so a loadContacts call made from inside a
        // listener starts no new task.
        manager.loading = false;
    }

}
