package com.cyrizo.android.push.deserializations;

import com.cyrizo.android.push.models.Push;
import com.cyrizo.commons.library.deserializations.IDeserializer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One item of /push/notifications as the old {@link Push} model: the request id and the payload
 * type come from the body, and the whole body is kept as the push's custom fields.
 */
@SuppressWarnings("deprecation")
public class DeserializePushNotification extends IDeserializer<Push> {
    private static final String ID = "id";
    private static final String ENTITY = "entity";
    private static final String ACTION = "action";
    private static final String CATEGORY = "category";
    private static final String VERSION = "version";
    private static final String TIMESTAMP = "timestamp";
    private static final String TITLE = "title";
    private static final String ALERT = "alert";
    private static final String BODY = "body";
    private static final String REQUEST_ID = "pushRequestId";
    private static final String PAYLOAD_TYPE_ID = "pushPayloadTypeId";

    @Override
    public String toJson(Push push) {
        if (push == null) {
            return "{}";
        }
        JSONObject json = new JSONObject();
        try {
            json.put(ID, push.getId());
            json.put(ENTITY, push.getEntity().getKey());
            json.put(ACTION, push.getAction().getKey());
            json.put(CATEGORY, push.getCategory().getKey());
            json.put(VERSION, push.getVersion());
            json.put(TIMESTAMP, push.getTimestamp());
            json.put(TITLE, push.getTitle());
            json.put(ALERT, push.getMessage());
            JSONObject body = push.getCustomFieldsAsString() == null ? new JSONObject()
                    : new JSONObject(push.getCustomFieldsAsString());
            body.put(REQUEST_ID, push.getRequestId());
            body.putOpt(PAYLOAD_TYPE_ID, push.getMetadataID());
            json.put(BODY, body);
        } catch (JSONException ignored) {
        }
        return json.toString();
    }

    /**
     * @return the push, or null when the item has no id or no timestamp
     */
    @Override
    public Push fromJson(JSONObject json) {
        if (json == null || !json.has(ID) || !json.has(TIMESTAMP)) {
            return null;
        }
        JSONObject body = json.optJSONObject(BODY);
        // A push without a request id is stored with "" (the column is NOT NULL).
        String requestId = body == null ? "" : body.optString(REQUEST_ID, "");
        String payloadTypeId = body == null ? null : body.optString(PAYLOAD_TYPE_ID, null);
        return new Push(json.optString(ID), json.optString(ENTITY), json.optString(ACTION),
                json.optString(CATEGORY), requestId, json.optLong(VERSION), json.optLong(TIMESTAMP),
                json.optString(TITLE, null), json.optString(ALERT, null),
                body == null ? null : body.toString(), payloadTypeId);
    }

    @Override
    public Push fromJson(JSONArray jsonArray) {
        return null;
    }
}
