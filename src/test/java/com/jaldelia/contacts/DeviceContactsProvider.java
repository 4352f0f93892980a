/*
 * Keeps contact data in memory and answers the queries a contacts reader makes. An insert into
 * RawContacts only hands out the next raw id, while an insert into Data copies the row and gives
 * it an id from its place in the list. A Contacts query yields one row for each raw id handed out
 * so far, with that raw contact's structured-name display name, so raw ids also serve as contact
 * ids. Phone and Email queries filter the data rows by MIME type and, when given one argument, by
 * contact id; deletes and updates throw.
 */
package com.jaldelia.contacts;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the device's contacts provider (Robolectric has none): raw contacts and their data
 * rows (name, phones, e-mails) are inserted as the device's contacts app would, one contact per
 * raw contact, and read back through Contacts, Phone and Email the way apps query them.
 */
public class DeviceContactsProvider extends ContentProvider {
    /**
     * Data rows in insertion order; a row's _ID is its position plus one, which holds because rows
     * are only ever appended.
     */
    private final List<ContentValues> data = new ArrayList<>();
    /**
     * Highest raw contact id handed out so far; ids run from 1 to this value with no gaps, and the
     * Contacts query walks exactly that range.
     */
    private long lastRawId;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        if (uri.equals(ContactsContract.RawContacts.CONTENT_URI)) {
            // Pre-increment, so the first raw contact gets id 1, matching the Contacts loop that
            // starts at 1.
            return ContentUris.withAppendedId(uri, ++lastRawId);
        }
        if (uri.equals(ContactsContract.Data.CONTENT_URI)) {
            // Copied, so later changes to the caller's ContentValues do not reach the stored row.
            ContentValues row = new ContentValues(values);
            // size() is read before the add and again after it: with two rows stored, the new row
            // gets _ID 3 and the returned uri ends in /3.
            row.put(ContactsContract.Data._ID, data.size() + 1);
            data.add(row);
            return ContentUris.withAppendedId(uri, data.size());
        }
        throw new UnsupportedOperationException("insert " + uri);
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // Only "contact_id = ?" selections are used by the app.
        String contactId = selection != null && args != null && args.length == 1 ? args[0] : null;
        if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
            MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME});
            // Every raw contact gets a row, even one without a name row, in which case its
            // DISPLAY_NAME is null.
            for (long id = 1; id <= lastRawId; id++) {
                String name = null;
                for (ContentValues row : data) {
                    // Each data row must carry RAW_CONTACT_ID, because the Long is unboxed for
                    // this comparison; if a contact has several name rows, the last one wins.
                    if (row.getAsLong(ContactsContract.Data.RAW_CONTACT_ID) == id && StructuredName.CONTENT_ITEM_TYPE.equals(row.getAsString(ContactsContract.Data.MIMETYPE))) {
                        name = row.getAsString(StructuredName.DISPLAY_NAME);
                    }
                }
                c.addRow(new Object[]{String.valueOf(id), name});
            }
            return c;
        }
        // Any uri other than Phone or Email leaves kind null and is refused on the next line.
        String kind = uri.equals(Phone.CONTENT_URI) ? Phone.CONTENT_ITEM_TYPE : uri.equals(Email.CONTENT_URI) ? Email.CONTENT_ITEM_TYPE : null;
        if (kind == null) throw new UnsupportedOperationException("query " + uri);
        String[] columns = {ContactsContract.Data._ID, ContactsContract.Data.CONTACT_ID, ContactsContract.Data.MIMETYPE, "data1", "data2", "data3"};
        MatrixCursor c = new MatrixCursor(columns);
        for (ContentValues row : data) {
            // The raw id doubles as the contact id, as text, so it can be compared with the
            // selection argument.
            String owner = String.valueOf(row.getAsLong(ContactsContract.Data.RAW_CONTACT_ID));
            // With args {"2"}, only rows of this kind that belong to raw contact 2 pass; with no
            // single argument, every row of the kind passes.
            if (!kind.equals(row.getAsString(ContactsContract.Data.MIMETYPE)) || contactId != null && !contactId.equals(owner)) continue;
            // data1 to data3 are passed through as the inserter wrote them.
            c.addRow(new Object[]{row.get(ContactsContract.Data._ID), owner, kind, row.get("data1"), row.get("data2"), row.get("data3")});
        }
        return c;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        throw new UnsupportedOperationException("delete " + uri);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        throw new UnsupportedOperationException("update " + uri);
    }
}
