package com.cyrizo.android.kernel.deserializers;

import android.content.Context;

import com.cyrizo.android.kernel.models.LocalizedValue;
import com.cyrizo.commons.library.SharedElementsFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The JSON pieces the kernel's model deserializers share: the
 * "localizations": {"lang": {"name": "...", "description": "..."}} object, string lists and
 * nullable strings.
 */
final class Localizations {
    static final String LOCALIZATIONS = "localizations";
    static final String NAME = "name";
    static final String DESCRIPTION = "description";

    private Localizations() {
    }

    /**
     * The language the device shows the entity in: the first enabled device language the
     * localizations have, else the entity's default language.
     */
    static String deviceLanguage(Context context, JSONObject localizations, String defaultLanguage) {
        if (localizations != null) {
            for (String code : SharedElementsFactory.INSTANCE.get(context).getEnabledLanguagesAsArray()) {
                if (localizations.has(code)) {
                    return code;
                }
            }
        }
        return defaultLanguage;
    }

    /** Adds the key's text of every language that has one to the value. */
    static void read(JSONObject localizations, String key, LocalizedValue value) throws JSONException {
        if (localizations == null) {
            return;
        }
        JSONArray languages = localizations.names();
        for (int i = 0; languages != null && i < languages.length(); i++) {
            String language = languages.getString(i);
            JSONObject texts = localizations.getJSONObject(language);
            if (!texts.isNull(key)) {
                value.addValue(language, texts.getString(key));
            }
        }
    }

    /** Puts the value's text of every language under the key, creating language objects as needed. */
    static void write(JSONObject localizations, String key, LocalizedValue value) throws JSONException {
        if (value == null) {
            return;
        }
        for (String language : value.getListOfSupportedLanguages()) {
            JSONObject texts = localizations.optJSONObject(language);
            if (texts == null) {
                texts = new JSONObject();
                localizations.put(language, texts);
            }
            texts.put(key, value.getValue(language));
        }
    }

    /** The string under the key, null when it is absent or JSON null. */
    static String string(JSONObject json, String key) {
        return json.isNull(key) ? null : json.optString(key);
    }

    /** The strings of the array under the key, an empty list when it is absent. */
    static ArrayList<String> strings(JSONObject json, String key) throws JSONException {
        ArrayList<String> list = new ArrayList<>();
        JSONArray array = json.optJSONArray(key);
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.getString(i));
        }
        return list;
    }

    /** The list as a JSON array, JSON null for null. */
    static Object array(List<String> list) {
        return list == null ? JSONObject.NULL : new JSONArray(list);
    }

    /** The value itself, JSON null for null. */
    static Object orNull(Object value) {
        return value == null ? JSONObject.NULL : value;
    }
}
