package com.jaldelia.manager;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.jaldelia.core.CommonUtils;
import com.jaldelia.core.PreferenceHelper;
import com.jaldelia.data.EntityList;
import com.jaldelia.data.contact.Contact;
import com.jaldelia.data.contact.ContactCallback;
import com.jaldelia.data.contact.ContactEntry;
import com.jaldelia.data.contact.ContactType;
import com.jaldelia.data.user.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Contacts list manager
 */
public class ContactsManager {

    /**
     * Listeners run on whichever thread calls notifyContactsChanged. After a background load, that
     * is the thread running ContactsLoadTask.onPostExecute.
     */
    public interface OnContactsChangedListener {
        /**
         * Notifies to listener that contacts list content have changed
         */
        void onContactsSynced();
    }

    /**
     * This is an eagerly created singleton, so every caller shares the same contact lists,
     * listener list and cached country code.
     */
    private static ContactsManager INSTANCE = new ContactsManager();

    /**
     * Returns current detected country code
     * @return two char country code
     */
    public String getCountryCode() {
        return countryCode;
    }
    /**
     * This stays null until detectCountry runs. readContacts calls toUpperCase on it, so
     * detectCountry has to run before any load.
     */
    private String countryCode; // cache the country code



    /**
     * Cache the country the device is currently in
     * @param context app execution context
     */
    public void detectCountry(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The SIM country is used whenever the SIM state is anything other than absent, including
        // locked, and the SIM reports a country. Otherwise the default locale's region is used,
        // which can be an empty string.
        String simCountry = tm.getSimCountryIso();
        if (tm.getSimState() != TelephonyManager.SIM_STATE_ABSENT && !TextUtils.isEmpty(simCountry)){
            countryCode = simCountry;
        } else {
            countryCode = Locale.getDefault().getCountry();
        }
    }

    public static ContactsManager getInstance() {
        return INSTANCE;
    }

    // cache the complete contact
    final List<Contact> contacts = Collections.synchronizedList(new ArrayList<Contact>());

    // contacts not yet uploaded for matching with app users
    final List<Contact> matchedContacts = Collections.synchronizedList(new ArrayList<Contact>());

    // True is loading is already being performed
    boolean loading = false;

    private ContactsManager() {
        // singleton
    }

    /**
     * Read and load all contacts list async
     * @param context app execution context
     */
    public void loadContacts(final Context context) {
        // check if have permission to read contacts
        if (android.support.v4.content.ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            // Without the permission, listeners are still notified once. The cached lists are left
            // exactly as they were.
            notifyContactsChanged(); // call empty
        } else if (!loading) {
            // This is set here and cleared only in ContactsLoadTask.onLoadFinished, so overlapping
            // calls start at most one load task.
            loading = true;
            // load in background thread if not loading already in progress
            new ContactsLoadTask(this, context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }



    /**
     * Read contacts from device
     * @param context app execution context
     * @return content read
     */
    final List<Contact> readContacts(final Context context) {
        // This builds a new list, and the caller swaps it into the shared cache. As a side effect,
        // each contact is added to the session's chats-by-user-id map under every phone and email
        // key it has.
        final List<Contact> contacts = new ArrayList<>();
        final String keyId = ContactsContract.Data.CONTACT_ID;
        final Uri konatactsUri = ContactsContract.Contacts.CONTENT_URI;
        final Uri phonesUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        final Uri emailsUri = ContactsContract.CommonDataKinds.Email.CONTENT_URI;

        final ContentResolver cr = context.getContentResolver();
        final Cursor cur = cr.query(konatactsUri, null, null, null, null);

        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();

        // A null or empty contacts cursor yields an empty list.
        if (cur != null && cur.getCount() > 0) {
            while (cur.moveToNext()) {
                String id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
                String name = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

                ContactEntry entry = null;

                // There is one phone query and one email query per contact, so the cost grows with
                // the number of contacts.
                Cursor phones = cr.query(phonesUri, null, keyId + " = ?", new String[]{id}, null);
                entry = new ContactEntry();
                // A contact is kept only if it has at least one phone or email row. Contacts with
                // neither are dropped.
                boolean addNew = false;

                Contact contact = new Contact();

                contact.setFirstName(name == null ? "" : name);

                if (phones != null) {
                    addNew = false;
                    while (phones.moveToNext()) {
                        entry.type = ContactType.Phone;
                        entry.value = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        int type = phones.getInt(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
                        String label = null;
                        // Type 0 is the custom type, whose text is stored in LABEL. For every
                        // other type, getTypeLabel supplies the standard label from resources.
                        if (type == 0) {
                            label = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.LABEL));
                        }
                        String typeName = (String) ContactsContract.CommonDataKinds.Phone.getTypeLabel(context.getResources(), type, label);

                        if (entry != null) {
                            entry.label = typeName;

                            // always add phone numbers to contacts list
                            contact.getPhones().add(entry);
                            // add for callback
                            addNew = true;
                            try {
                                // The map key for a phone is this converted value, not the raw
                                // text stored on the entry.
                                String phone = phoneUtil.format(phoneUtil.parse(entry.value, countryCode.toUpperCase()), PhoneNumberUtil.PhoneNumberFormat.E164);
                                Map<String, List<ContactCallback>> callbacks = SessionManager.getInstance().getChatsByUserId();

                                // The contact is appended under the key, and the list is created
                                // the first time the key is seen. One contact can sit under
                                // several keys.
                                if(callbacks.get(phone) != null){
                                    List<ContactCallback> contactCallbacks = callbacks.get(phone);
                                    contactCallbacks.add(contact);
                                } else {
                                    List<ContactCallback> contactCallbacks = new ArrayList<>();
                                    contactCallbacks.add(contact);
                                    callbacks.put(phone, contactCallbacks);
                                }

                            } catch (NumberParseException e) {
                                // If conversion throws, the phone stays on the contact but gets no
                                // entry in the callbacks map.
                                e.printStackTrace();
                            }
                        }
                        // A new entry is needed for each row, because the previous one is now held
                        // in the contact's list.
                        entry = new ContactEntry();
                    }
                    phones.close();
                }

                Cursor emails = cr.query(emailsUri, null, keyId + " = ?", new String[]{id}, null);
                entry = new ContactEntry();
                if (emails != null) {
                    while (emails.moveToNext()) {
                        entry.type = ContactType.Email;
                        entry.value = emails.getString(emails.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
                        int type = emails.getInt(emails.getColumnIndex(ContactsContract.CommonDataKinds.Email.TYPE));
                        String label = null;
                        if (type == 0) {
                            label = emails.getString(emails.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Email.LABEL));
                        }
                        String typeName = (String) ContactsContract.CommonDataKinds.Email.getTypeLabel(context.getResources(), type, label);
                        entry.label = typeName;

                        // add email entry to contact list
                        contact.getEmails().add(entry);

                        // Emails are keyed by their raw value, with no conversion as is done for
                        // phones.
                        Map<String, List<ContactCallback>> callbacks = SessionManager.getInstance().getChatsByUserId();
                        if(callbacks.get(entry.value) != null){
                            List<ContactCallback> contactCallbacks = callbacks.get(entry.value);
                            contactCallbacks.add(contact);
                        } else {
                            List<ContactCallback> contactCallbacks = new ArrayList<>();
                            contactCallbacks.add(contact);
                            callbacks.put(entry.value, contactCallbacks);
                        }

                        entry = new ContactEntry();

                        addNew = true;
                    }
                    emails.close();
                }

                if (addNew) {
                    contacts.add(contact);
                }
            }
        }
        if (cur != null) {
            cur.close();
        }
        return contacts;
    }

    /**
     * Store contact list to local cache
     * @param context app execution context
     * @param contacts list of contacts to store
     */
    public void saveContacts(final Context context, final List<Contact> contacts) {
        final PreferenceHelper preferenceHelper = PreferenceHelper.getInstance();
        // Values are merged into a copy of the stored set and never removed here, so the set only
        // grows. ContactsLoadTask matches contacts against this same "contacts" key.
        Set<String> values = new HashSet<>(preferenceHelper.getStringSet(context, "contacts"));
        for (Contact contact : contacts) {

            for (ContactEntry entryValue : contact.getEmails()) {
                values.add(entryValue.value);
            }

            for (ContactEntry entryValue : contact.getPhones()) {
                values.add(entryValue.value);
            }
        }
        preferenceHelper.putStringSet(context, "contacts", values);
    }

    /**
     * Returns current read contact list
     * @return contact list
     */
    public List<Contact> getContacts() {
        // This returns the live synchronized list. Iterating it needs a lock on the list or a
        // copy, as getSuggestions makes.
        return contacts;
    }

    /**
     * Returns the contacts not yet uploaded (none of their values saved by saveContacts)
     * @return contacts still to upload
     */
    public List<Contact> getMatchedContacts() {
        return matchedContacts;
    }

    /**
     * Notifies to all listeners that list content have changed
     */
    final void notifyContactsChanged() {
        // The loop walks a copy, so a listener may remove itself from inside onContactsSynced.
        for (OnContactsChangedListener listener : new ArrayList<>(listeners)) {
            listener.onContactsSynced();
        }
    }

    private final List<OnContactsChangedListener> listeners = new ArrayList<>();

    /**
     * Adds a listener for change events
     * @param listener listener to be notified about changes
     */
    public void addListener(OnContactsChangedListener listener) {
        // Duplicates are ignored, so each listener fires once per change.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Removes a listener from events
     * @param listener listener to be removed
     */
    public void removeListener(OnContactsChangedListener listener) {
        listeners.remove(listener);
    }

    /**
     * Returns suggestion local users
     * @return suggestion users list
     */
    public List<User> getSuggestions() {
        // A contact is suggested only if none of its phones or emails is a friend's phone or
        // email, and none of its entries has a non-null match.
        final SessionManager sessionManager = SessionManager.getInstance();
        final User currentUser = sessionManager.getCurrentUser();

        Set<String> phones = new HashSet<>();
        Set<String> emails = new HashSet<>();
        EntityList<User> result = new EntityList<>();

        for (User friend : currentUser.getFriends()) {
            phones.add(friend.getPhone());
            emails.add(friend.getEmail());
        }

        // A copy is taken so a background load clearing the shared list does not disturb the
        // iteration.
        List<Contact> contacts = new ArrayList<>(getContacts());

        for (Contact contact : contacts) {
            boolean skip = false;
            for (ContactEntry phone : contact.getPhones()) {
                if (phones.contains(phone.value) || phone.match != null) {
                    skip = true;
                    break;
                }
            }
            if (skip) {
                continue;
            }
            for (ContactEntry email : contact.getEmails()) {
                if (emails.contains(email.value) || email.match != null) {
                    skip = true;
                    break;
                }
            }
            if (skip) {
                continue;
            }
            User user = null;
            // Only the first phone, or the first email if there are no phones, keys the store
            // lookup. A null first value gives no suggestion for that contact.
            if (contact.getPhones().size() != 0) {
                ContactEntry phone = contact.getPhones().get(0);
                if (phone.value != null) {
                    user = FriendManager.getInstance().getFriends().getOrCreate(CommonUtils.truncateWithEllipsis(phone.value, 20));
                }
            } else if (contact.getEmails().size() != 0) {
                ContactEntry email = contact.getEmails().get(0);
                if (email.value != null) {
                    user = FriendManager.getInstance().getFriends().getOrCreate(CommonUtils.truncateWithEllipsis(email.value, 20));
                }
            }
            if (user != null) {
                // The contact data travels on the user object: emails go into contactEmails and
                // phones go into contactPhones.
                user.setShowUsername(true);
                user.setUsername(contact.getFirstName());
                user.setContactEmails(contact.getEmails());
                user.setContactPhones(contact.getPhones());
                result.add(user);
            }
        }
        return result;
    }
}
