package com.cyrizo.commons.library.deserializations;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Turns one model type into the platform's JSON and back.
 */
public abstract class IDeserializer<T> {

    public abstract String toJson(T obj);

    public abstract T fromJson(JSONObject jsonObject);

    public abstract T fromJson(JSONArray jsonArray);

    /**
     * Reads a JSON object or array; null for a blank or malformed body.
     */
    public T fromJsonBody(String json) {
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        try {
            Object value = new JSONTokener(json).nextValue();
            if (value instanceof JSONObject) {
                return fromJson((JSONObject) value);
            } else if (value instanceof JSONArray) {
                return fromJson((JSONArray) value);
            }
        } catch (JSONException ignored) {
        }
        return null;
    }
}
