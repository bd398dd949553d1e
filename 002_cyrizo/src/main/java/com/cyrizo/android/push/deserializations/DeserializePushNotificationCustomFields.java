package com.cyrizo.android.push.deserializations;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * The body of a push as its custom fields: each top-level key with its value as text.
 */
public class DeserializePushNotificationCustomFields {

    /**
     * @param json the body of a push as a JSON object
     * @return the fields, or null when json is null or not a JSON object
     */
    public HashMap<String, String> fromJson(String json) {
        if (json == null) {
            return null;
        }
        try {
            JSONObject body = new JSONObject(json);
            HashMap<String, String> fields = new HashMap<>();
            Iterator<String> keys = body.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                fields.put(key, String.valueOf(body.get(key)));
            }
            return fields;
        } catch (JSONException e) {
            return null;
        }
    }
}
