/*
 * Wraps SharedPreferences reads and writes behind an eagerly created singleton that holds no state
 * of its own. Each call reopens the preferences from the Context passed in, so any Context from
 * the app reaches the same values.
 */
package com.jaldelia.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * Every accessor uses the single private preferences file "JaldeLia"; writes use apply(), which
 * updates memory at once and persists to disk asynchronously.
 */
public class PreferenceHelper {
    /**
     * Created when the class loads, so getInstance never returns null and needs no locking.
     */
    private static PreferenceHelper instance = new PreferenceHelper();

    public static PreferenceHelper getInstance() {
        return instance;
    }

    private PreferenceHelper() {

    }

    /**
     * Removes every key in "JaldeLia", not only keys written through this class.
     */
    public void clearAll(Context ctx) {
        SharedPreferences.Editor editor =
                ctx.getSharedPreferences("JaldeLia", Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.apply();
    }

    public void putString(Context ctx, String name, String value) {
        SharedPreferences.Editor editor =
                ctx.getSharedPreferences("JaldeLia", Context.MODE_PRIVATE).edit();
        editor.putString(name, value);
        editor.apply();
    }

    public String getString(Context ctx, String name) {
        SharedPreferences prefs =
                ctx.getSharedPreferences("JaldeLia", Context.MODE_PRIVATE);
        // A missing key reads as "", the same as a stored empty string.
        return prefs.getString(name, "");
    }

    public void putBoolean(Context ctx, String name, boolean value) {
        SharedPreferences.Editor editor =
                ctx.getSharedPreferences("JaldeLia", Context.MODE_PRIVATE).edit();
        editor.putBoolean(name, value);
        editor.apply();
    }

    public boolean getBoolean(Context ctx, String name) {
        SharedPreferences prefs =
                ctx.getSharedPreferences("JaldeLia", Context.MODE_PRIVATE);
        // A missing key reads as false, so "never set" and "set to false" look the same.
        return prefs.getBoolean(name, false);
    }

    public void putLong(Context ctx, String name, long value) {
        SharedPreferences.Editor editor =
                ctx.getSharedPreferences("JaldeLia", Context.MODE_PRIVATE).edit();
        editor.putLong(name, value);
        editor.apply();
    }

    public long getLong(Context ctx, String name) {
        SharedPreferences prefs =
                ctx.getSharedPreferences("JaldeLia", Context.MODE_PRIVATE);
        // A missing key reads as 0L.
        return prefs.getLong(name, 0L);
    }

    public void putStringSet(Context ctx, String name, Set<String> value) {
        SharedPreferences.Editor editor =
                ctx.getSharedPreferences("JaldeLia", Context.MODE_PRIVATE).edit();
        editor.putStringSet(name, value);
        editor.apply();
    }

    /**
     * A missing key gives a new empty HashSet. A set that was stored comes straight from
     * SharedPreferences, whose returned set is documented as not to be modified.
     */
    public Set<String> getStringSet(Context ctx, String name) {
        SharedPreferences prefs =
                ctx.getSharedPreferences("JaldeLia", Context.MODE_PRIVATE);
        return prefs.getStringSet(name, new HashSet<String>());
    }
}
