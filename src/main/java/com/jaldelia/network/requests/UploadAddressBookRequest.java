/*
 * Builds an authenticated upload of address book contacts and Facebook friends. Each list is
 * turned into a JSON array of its items' toJson results. The country code and reverse-match flag
 * are always sent, while each list is sent only when it is non-null.
 */
package com.jaldelia.network.requests;

import java.util.List;

import org.json.JSONArray;

import com.jaldelia.data.contact.Contact;
import com.jaldelia.data.contact.FacebookContact;
import com.jaldelia.network.ApiRequest;

/**
 * Uploads address book contacts and Facebook friends to the server.
 *
 */
public class UploadAddressBookRequest extends ApiRequest {

    private List<Contact> contacts;
    private List<FacebookContact> facebookFriends;
    private String countryCode;
    private Boolean reverseMatch;

    public UploadAddressBookRequest(
            List<Contact> contacts,
            List<FacebookContact> facebookFriends,
            String countryCode,
            Boolean reverseMatch) {
        super();

        this.contacts = contacts;
        this.facebookFriends = facebookFriends;
        this.countryCode = countryCode;
        this.reverseMatch = reverseMatch;
    }

    /**
     * Serializes contacts in list order, so an empty list gives an empty array. It may only run
     * with a non-null contacts list, which prepare ensures.
     */
    private JSONArray encodeParams() {
        JSONArray ret = new JSONArray();

        for (Contact contact : this.contacts) {
            ret.put(contact.toJson());
        }

        return ret;
    }

    /**
     * Does the same conversion for facebookFriends; prepare calls it only when that list is
     * non-null.
     */
    private JSONArray facebookFriendsToJson() {
        JSONArray ret = new JSONArray();

        for (FacebookContact contact : this.facebookFriends) {
            ret.put(contact.toJson());
        }

        return ret;
    }

    @Override
    protected void prepare() {
        super.prepare();

        setUrl("https://api.messenger.example/api/upload_address_book");
        addAuthParams();

        putParam("country_code", countryCode);
        // reverseMatch is a boxed Boolean passed as it is, so a null from the constructor reaches
        // putParam unchanged.
        putParam("reverse_match", reverseMatch);

        if (contacts != null) {
            putParam("contacts", encodeParams());
        }

        if (facebookFriends != null) {
            putParam("facebook_friends", facebookFriendsToJson());
        }
    }
}
