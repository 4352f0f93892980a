package com.jaldelia.core;

import org.json.JSONArray;

import java.util.List;

/**
 * List helpers.
 */
public class ListUtils {

    /** A JSON array holding the list's items in order; an empty array for null. */
    public static JSONArray toJsonArray(List<?> list) {
        JSONArray array = new JSONArray();
        if (list != null) {
            for (Object item : list) {
                array.put(item);
            }
        }
        return array;
    }
}
