/*
 * Checks the address book upload with device contacts seeded through a content provider. Before
 * log-in, the test registers the provider, sets the SIM country, grants READ_CONTACTS and gives
 * one peer a phone number that matches a contact written in local form. After log-in, the matched
 * peer becomes a friend on both sides, is notified and is listed under the contact's name. A
 * contact who is not a user is offered an invitation, and confirming it starts an SMS intent to
 * that number. addContact stores a contact the way a contacts app does, and contactNames reads
 * first names off a list.
 */
package com.jaldelia.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.telephony.TelephonyManager;
import android.widget.ListView;

import com.jaldelia.R;
import com.jaldelia.activity.MainActivity;
import com.jaldelia.data.contact.Contact;
import com.jaldelia.fragment.contacts.ContactInfoFragment;
import com.jaldelia.fragment.contacts.ContactListFragment;
import com.jaldelia.fragment.contacts.InviteFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import backend.ChatPeer;

/** The address book is uploaded, a phone that is a user's makes a friend; others get invitations. */
@RunWith(RobolectricTestRunner.class)
public class AddressBookTest extends ContactsTestBase {
    /** A contact as the device's contacts app stores it: a raw contact with name, phone and e-mail rows. */
    static void addContact(String name, String phone, String email) {
        // The raw contact is inserted first, and its id links the data rows below.
        ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
        long raw = ContentUris.parseId(cr.insert(ContactsContract.RawContacts.CONTENT_URI, new ContentValues()));
        ContentValues v = new ContentValues();
        v.put(ContactsContract.Data.RAW_CONTACT_ID, raw);
        v.put(ContactsContract.Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
        v.put(StructuredName.DISPLAY_NAME, name);
        cr.insert(ContactsContract.Data.CONTENT_URI, v);
        // A null phone or e-mail skips that row, so a contact can have only a name.
        if (phone != null) {
            v = new ContentValues();
            v.put(ContactsContract.Data.RAW_CONTACT_ID, raw);
            v.put(ContactsContract.Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
            v.put(Phone.NUMBER, phone);
            v.put(Phone.TYPE, Phone.TYPE_MOBILE);
            cr.insert(ContactsContract.Data.CONTENT_URI, v);
        }
        if (email != null) {
            v = new ContentValues();
            v.put(ContactsContract.Data.RAW_CONTACT_ID, raw);
            v.put(ContactsContract.Data.MIMETYPE, Email.CONTENT_ITEM_TYPE);
            v.put(Email.ADDRESS, email);
            v.put(Email.TYPE, Email.TYPE_HOME);
            cr.insert(ContactsContract.Data.CONTENT_URI, v);
        }
    }

    static List<String> contactNames(ListView list) {
        List<String> out = new ArrayList<>();
        // Returns an empty list while the list has no adapter yet, so callers can poll it.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) out.add(((Contact) list.getAdapter().getItem(i)).getFirstName());
        return out;
    }

    @Test
    public void phoneOfAUserMatchesAndOthersAreInvited() throws Exception {
        // Must come before addContact, so the resolver's inserts go to this provider.
        Robolectric.setupContentProvider(DeviceContactsProvider.class, ContactsContract.AUTHORITY);
        // The test relies on the US country so that local numbers such as "(415) 555-0123" can
        // match the users' "+1" numbers.
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("us");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        ChatPeer zoe = peer("abZoe");
        zoe.user.put("phone", new JSONObject().put("number", "+14155550123"));
        // This number is in no contact, so abOther is not matched.
        peer("abOther").user.put("phone", new JSONObject().put("number", "+14155550999"));
        // Zoe's number is zoe's "+14155550123" in local form.
        addContact("Zoe Adams", "(415) 555-0123", null);
        // Yann's number matches no user, so he can only be invited.
        addContact("Yann Brun", "(415) 555-0177", "yann@mail.test");

        // No peers are passed, so any friendship has to come from the upload.
        MainActivity activity = app("abMe");
        String me = user("abMe").getString("_id");
        // the upload matched zoe by her phone: friends on both sides, each told (23, auto)
        waitUntil(() -> received(zoe.id(), 23) > 0);
        // The friendship is recorded in both users' lists on the server.
        assertTrue(listed(zoe.user, "friends", me));
        assertTrue(listed(user("abMe"), "friends", zoe.id()));
        JSONObject told = zoe.received(23).get(0);
        assertEquals("friend", told.getString("status"));
        assertTrue(told.getBoolean("auto"));
        // the app lists her under the address book's name
        ContactListFragment list = (ContactListFragment) page(screen(activity), ContactListFragment.class);
        ListView rows = view(list, R.id.contactsListView);
        // Shown under "Zoe Adams" from the address book, not under the username abZoe.
        waitUntil(() -> names(rows.getAdapter()).contains("Zoe Adams"));

        // the address book page: Yann (no user) is invited by SMS
        InviteFragment invite = (InviteFragment) page(screen(activity), InviteFragment.class);
        ListView book = view(invite, R.id.addressBookListView);
        // Both seeded contacts are listed.
        waitUntil(() -> contactNames(book).size() == 2);
        int yann = contactNames(book).indexOf("Yann Brun");
        // The click passes a freshly built row view, with the index used as both position and id.
        book.performItemClick(book.getAdapter().getView(yann, null, book), yann, yann);
        waitUntil(() -> screen(activity) instanceof ContactInfoFragment);
        ListView info = view(screen(activity), R.id.infoListView);
        // The phone row is found by its text, and phoneRow stays -1 if it is missing.
        int phoneRow = -1;
        for (int i = 0; i < info.getAdapter().getCount(); i++) {
            if (((android.widget.TextView) info.getAdapter().getView(i, null, info).findViewById(R.id.infoTextView)).getText().toString().equals("(415) 555-0177")) phoneRow = i;
        }
        android.view.View inviteText = info.getAdapter().getView(phoneRow, null, info).findViewById(R.id.inviteTextView);
        assertEquals("Invite", ((android.widget.TextView) inviteText).getText().toString());
        inviteText.performClick();
        // Waits for the confirmation dialog with this exact message.
        waitUntil(() -> "Do you want to send invitation message".equals(dialogMessage()));
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // A one-element array, so the lambda can store the intent it finds.
        Intent[] sms = {null};
        // (the app's permission requests came before it)
        waitUntil(() -> (sms[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null && Intent.ACTION_SENDTO.equals(sms[0].getAction()));
        // The SMS target is the number as stored in the contact, URI-encoded.
        assertEquals("smsto:" + android.net.Uri.encode("(415) 555-0177"), sms[0].getDataString());
    }
}
