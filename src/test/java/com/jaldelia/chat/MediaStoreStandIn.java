/*
 * A ContentProvider registered for the "media" authority keeps image and video rows in one
 * in-memory SQLite table. Each row records its kind in media_type, and the table the caller asks
 * for decides which kind a query sees. insert() sets media_type, derives the file path and a
 * default MIME type, then returns the new row's URI. query() limits by kind and, when the URI ends
 * in an id, by that row. update() and delete() act on the whole table without regard to kind.
 */
package com.jaldelia.chat;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * The device's media store for the tests: one table of files, whose images and videos tables
 * (content://media/external/images|video/media[/ID]) show only their own kind, as the device's
 * provider does (Robolectric's own fake lists every kind under each). Rows are inserted as the
 * camera app would; the file lies at external storage / relative_path / display name.
 */
public class MediaStoreStandIn extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // SQLiteDatabase.create(null) opens an in-memory database, so the rows live only as long
        // as this provider.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT,"
                + " relative_path TEXT, bucket_id TEXT, bucket_display_name TEXT, datetaken INTEGER, media_type INTEGER,"
                + " mime_type TEXT, _size INTEGER, duration INTEGER)");
        return true;
    }

    /**
     * Segment 1 of a path like external/video/media names the kind: "video" gives the video type,
     * and any other value gives the image type.
     */
    private static int mediaType(Uri uri) {
        return uri.getPathSegments().get(1).equals("video") ? MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO : MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables("files");
        builder.appendWhere("media_type=" + mediaType(uri));
        // Four or more segments means a trailing row id. For example, external/images/media/3 adds
        // "AND _id=3" to the kind filter, and the caller's selection is ANDed after both.
        if (uri.getPathSegments().size() > 3) builder.appendWhere(" AND _id=" + ContentUris.parseId(uri));
        return builder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues v = new ContentValues(values);
        int type = mediaType(uri);
        v.put("media_type", type);
        // relative_path and the display name are joined as they stand, so relative_path must end
        // in "/"; "DCIM/Camera/" plus "x.jpg" gives DCIM/Camera/x.jpg under external storage.
        File file = new File(Environment.getExternalStorageDirectory(), v.getAsString("relative_path") + v.getAsString("_display_name"));
        v.put("_data", file.getAbsolutePath());
        if (!v.containsKey("mime_type")) v.put("mime_type", type == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO ? "video/mp4" : "image/jpeg");
        // The row id from SQLite is appended to the URI the caller inserted into, which gives an
        // item URI that query() resolves by _id.
        return ContentUris.withAppendedId(uri, db.insert("files", null, v));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // The URI is ignored here, so the selection applies to rows of both kinds.
        return db.delete("files", selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update("files", values, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        // The MIME type pattern is chosen by the table's kind alone, whether or not the URI names
        // a row.
        return mediaType(uri) == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO ? "video/*" : "image/*";
    }
}
