/*
 * Models a Facebook friend as one Facebook-typed entry whose value serves as the id. onMatch
 * compares a user's contact value with that id. When they are equal, it names the user with the
 * full name and records the match on the entry.
 */
package com.jaldelia.data.contact;

import com.jaldelia.data.user.User;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookContact implements ContactCallback {
    private String firstName;
    private String lastName;
    private String email;

    private final ContactEntry entry = new ContactEntry();

    public FacebookContact() {
        this.entry.type = ContactType.Facebook;
    }

    public JSONObject toJson() {
        JSONObject result = new JSONObject();
        try {
            result.put("first_name", firstName);
            result.put("last_name", lastName);
            // The id is the entry's value, which callers fill in through getEntry.
            result.put("id", entry.value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    @Override
    public void onMatch(User friend) {
        // Unlike Contact, no match count is kept, and a null entry value never compares equal.
        if (friend.getContact().equals(entry.value)) {
            friend.setName(getFullName());
            entry.match = friend;
        }
    }

    public String getFullName() {
        // String concatenation turns a null part into the text "null"; for example, "Ann" and
        // "Lee" give "Ann Lee".
        String result = firstName + "";
        result += " " + lastName;
        return result;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public ContactEntry getEntry() {
        return entry;
    }
}
