/*
 * Converts an array of keyword strings to and from a JSON object whose "keywords" key holds them
 * as an array, so {"a","b"} becomes {"keywords":["a","b"]}.
 */
package com.cyrizo.android.push.deserializations;

import android.support.annotation.NonNull;

import com.cyrizo.commons.library.deserializations.IDeserializer;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeserializePushPreferences extends IDeserializer<String[]> {
    @Override
    public String toJson(@NonNull String[] obj) {
        // Null or empty input yields "{}" with no keywords key, and fromJson on that text returns
        // null rather than an empty array.
        if (obj == null || obj.length == 0) {
            return "{}";
        }
        ArrayList<String> list = new ArrayList<>(Arrays.asList(obj));
        JSONArray keywordsArray = new JSONArray(list);
        JSONObject jObj = new JSONObject();
        try {
            jObj.put("keywords", keywordsArray);
        } catch (JSONException e) {
        }
        return jObj.toString();
    }

    @Override
    public String[] fromJson(JSONObject json) {
        try {
            JSONArray array = json.getJSONArray("keywords");
            // Keeps the JSON order; a missing or non-array key throws and ends in null.
            String[] pushPreferenceResults = new String[array.length()];
            for (int i = 0; i < array.length(); i++) {
                pushPreferenceResults[i] = array.getString(i);
            }
            return pushPreferenceResults;
        } catch (JSONException exception) {
        }
        return null;
    }

    @Override
    public String[] fromJson(JSONArray arrayJSON) {
        // The argument is not read; the result is always empty.
        return new String[0];
    }
}
