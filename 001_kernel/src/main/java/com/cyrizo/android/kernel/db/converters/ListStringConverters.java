package com.cyrizo.android.kernel.db.converters;

import android.arch.persistence.room.TypeConverter;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * Stores a list of strings (a content's labels) as a JSON array.
 */
public class ListStringConverters {

    @TypeConverter
    public static String stringListToString(ArrayList<String> value) {
        return value == null ? null : new JSONArray(value).toString();
    }

    /** The stored list, or null for NULL or a string that is not a JSON array. */
    @TypeConverter
    public static ArrayList<String> fromString(String value) {
        if (value == null) {
            return null;
        }
        try {
            JSONArray array = new JSONArray(value);
            ArrayList<String> list = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
            return list;
        } catch (JSONException e) {
            return null;
        }
    }
}
