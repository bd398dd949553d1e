/*
 * Turns a LocalizedValue into one JSON string for a Room column and back. Writing gathers each
 * supported language's value into a nested object beside the two language codes. Reading rebuilds
 * the value from the codes and adds every nested entry back. A failure in either direction yields
 * null instead of an exception.
 */
package com.cyrizo.android.kernel.db.converters;

import android.arch.persistence.room.TypeConverter;

import com.cyrizo.android.kernel.models.LocalizedValue;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Stores a {@link LocalizedValue} as JSON:
 * {"defaultLanguage": "en", "deviceLanguage": "fr", "values": {"en": "...", "fr": "..."}}.
 */
public class LocalizedValueConverters {
    private static final String DEFAULT_LANGUAGE = "defaultLanguage";
    private static final String DEVICE_LANGUAGE = "deviceLanguage";
    private static final String VALUES = "values";

    @TypeConverter
    public static String localizedvalueToString(LocalizedValue value) {
        if (value == null) {
            return null;
        }
        try {
            JSONObject values = new JSONObject();
            for (String language : value.getListOfSupportedLanguages()) {
                // JSONObject.put with a null value removes the key, so a language without a value
                // is not stored and is absent on reading.
                values.put(language, value.getValue(language));
            }
            return new JSONObject()
                    .put(DEFAULT_LANGUAGE, value.getEntityDefaultLanguage())
                    .put(DEVICE_LANGUAGE, value.getDeviceLanguage())
                    .put(VALUES, values)
                    .toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /** The stored value, or null for NULL or a string that is not such JSON. */
    @TypeConverter
    public static LocalizedValue fromString(String value) {
        if (value == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(value);
            // Both language codes are required, since getString throws when either is missing. A
            // missing values object just gives a value with no entries.
            LocalizedValue localizedValue = new LocalizedValue(json.getString(DEFAULT_LANGUAGE), json.getString(DEVICE_LANGUAGE));
            JSONObject values = json.optJSONObject(VALUES);
            if (values != null) {
                for (Iterator<String> languages = values.keys(); languages.hasNext(); ) {
                    String language = languages.next();
                    localizedValue.addValue(language, values.getString(language));
                }
            }
            return localizedValue;
        } catch (JSONException | RuntimeException e) {
            // RuntimeException is caught as well, so a failure inside the LocalizedValue
            // constructor or addValue also reads as null.
            return null;
        }
    }
}
