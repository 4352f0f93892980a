package com.jaldelia.core;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * Files for media the app records, copies or downloads.
 */
public class FileUtils {
    private static final String TAG = "FileUtils";

    /**
     * Creates a new empty file with the given extension, in the cache dir when cache is true
     * (may be cleared by the system), else in the app's files dir. Null when it can't be made.
     */
    public static File createFile(Context context, boolean cache, String ext) {
        File dir = cache ? context.getExternalCacheDir() : context.getExternalFilesDir(null);
        if (dir == null) {
            dir = cache ? context.getCacheDir() : context.getFilesDir();
        }
        dir.mkdirs();
        String name = "JL_" + System.currentTimeMillis() + "_" + CommonUtils.randomString(4) + "." + ext;
        File file = new File(dir, name);
        try {
            file.createNewFile();
        } catch (IOException e) {
            Log.e(TAG, "cannot create " + file, e);
            return null;
        }
        return file;
    }

    /** A file that exists and has content. */
    public static boolean isFileValid(File file) {
        return file != null && file.exists() && file.length() > 0;
    }

    /** The local path behind a file or content Uri; null when it has none. */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(0);
                }
            } catch (RuntimeException e) {
                Log.e(TAG, "cannot resolve " + uri, e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return null;
        }
        return uri.getPath();
    }
}
