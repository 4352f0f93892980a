/*
 * Models an address-book contact whose email and phone entries are checked against users passed to
 * onMatch. Each matching entry records the user, and the user is given the contact's first name.
 * matchCount counts matched entries across all onMatch calls. From the second match on,
 * notifyMatches recomputes which matched users show a username. toJson exports only the first name
 * and the raw entry values, while containsAnyValue and hasMatchedEntries answer membership and
 * match questions over both lists.
 */
package com.jaldelia.data.contact;

import android.graphics.Bitmap;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberFormat;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;
import com.jaldelia.data.user.User;
import com.jaldelia.manager.ContactsManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Contact implements ContactCallback {
    private String firstName;
    private List<ContactEntry> emails = new ArrayList<>();
    private List<ContactEntry> phones = new ArrayList<>();

    /**
     * Counts matched entries, not distinct users, for the contact's whole lifetime. It is never
     * reset here, so once it reaches 2, every later match calls notifyMatches again.
     */
    protected int matchCount = 0;
    public Bitmap avatar;

    /**
     * Builds {first_name, phones, emails} from the raw entry values; entry types, labels and
     * matches are left out. A JSONException is only printed, so the object can come back partly
     * filled.
     */
    public JSONObject toJson() {
        JSONObject result = new JSONObject();
        JSONArray phones = new JSONArray();
        JSONArray emails = new JSONArray();

        try {
            result.put("first_name", this.firstName);
            for (ContactEntry entry : this.emails) {
                emails.put(entry.value);
            }
            for (ContactEntry entry : this.phones) {
                phones.put(entry.value);
            }

            result.put("phones", phones);
            result.put("emails", emails);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Returns true at the first entry whose stored value is in the set. Phone values are checked
     * too, in the form they were stored and not normalized, so a phone only matches when written
     * exactly the same way.
     */
    public boolean containsAnyValue(Set<String> validEmails) {
        for (ContactEntry entry : emails) {
            if (validEmails.contains(entry.value)) {
                return true;
            }
        }

        for (ContactEntry entry : phones) {
            if (validEmails.contains(entry.value)) {
                return true;
            }
        }

        return false;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public List<ContactEntry> getPhones() {
        return phones;
    }

    public List<ContactEntry> getEmails() {
        return emails;
    }

    @Override
    public void onMatch(User friend) {
        for (ContactEntry entry : emails) {
            if (entry.value.equals(friend.getContact())) {
                entry.match = friend;
                friend.setName(getFirstName());
                matchCount++;

                // Runs inside the loop, so it sees only the entries matched so far; the second
                // match calls it with two matched entries.
                if (matchCount >= 2) notifyMatches();
            }
        }

        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        String countryCode = ContactsManager.getInstance().getCountryCode();

        // Phone numbers are compared in E.164 form
        for (ContactEntry entry : phones) {
            try {
                // The region is upper-cased for the parser; with region US, a ten-digit national
                // number formats as +1 followed by those digits. A number that fails to parse is
                // logged, and only that entry is skipped.
                PhoneNumber phone = phoneUtil.parse(entry.value, countryCode.toUpperCase());
                String formatted =
                        phoneUtil.format(phone, PhoneNumberFormat.E164);
                if (formatted.equals(friend.getContact())) {
                    entry.match = friend;
                    friend.setName(getFirstName());
                    matchCount++;

                    if (matchCount >= 2) notifyMatches();
                }
            } catch (NumberParseException e) {
                System.err.println("NumberParseException was thrown: " + e.toString());
            }
        }
    }

    /**
     * True once any phone or email entry has a user recorded by onMatch.
     */
    public boolean hasMatchedEntries() {
        for (ContactEntry entry : phones) {
            if (entry.match != null)
                return true;
        }

        for (ContactEntry entry : emails) {
            if (entry.match != null)
                return true;
        }

        return false;
    }

    /**
     * Clears showUsername on every matched user first, then sets it on them all again when more
     * than one entry matched.
     */
    private void notifyMatches() {
        // Both loops add one element per matched entry, so a single user matched by two entries is
        // counted twice and still gets showUsername set to true.
        List<User> matches = new ArrayList<>();
        for (ContactEntry entry : phones) {
            if (entry.match != null) {
                entry.match.setShowUsername(false);
                matches.add(entry.match);
            }
        }

        for (ContactEntry entry : emails) {
            if (entry.match != null) {
                entry.match.setShowUsername(false);
                matches.add(entry.match);
            }
        }

        // Usernames are shown when the contact matched more than one user
        if (matches.size() > 1) {
            for (User user : matches) {
                user.setShowUsername(true);
            }
        }
    }
}
