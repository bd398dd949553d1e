package com.cyrizo.android.kernel.deserializers;

import android.content.Context;

import com.cyrizo.android.kernel.models.internal.ContentDataResponse;
import com.cyrizo.android.kernel.utilities.ContentDataDeserializer;
import com.cyrizo.commons.library.exceptions.CyrizoException;
import com.cyrizo.commons.library.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;

/**
 * Reads the data of a content instance (the body of /kernel/content/instances/{id}/data, or a
 * content's dataAsJson: one JSON object) into the app's model class with
 * {@link ContentDataDeserializer}. The response's item 0 is that root data object.
 */
public class DeserializeContentDatum<T> {
    private final Context context;
    private final String instanceId;
    private final Class<?> model;

    public DeserializeContentDatum(Context context, String instanceId, Class<?> model) {
        this.context = context;
        this.instanceId = instanceId;
        this.model = model;
    }

    /** The parsed data, or null when the JSON is not an object or does not fit the model. */
    public ContentDataResponse<T> fromJson(String json) {
        if (json == null) {
            return null;
        }
        try {
            if (!(new JSONTokener(json).nextValue() instanceof JSONObject)) {
                return null;
            }
            ArrayList<T> items = new ArrayList<>();
            T root = ContentDataDeserializer.deserialize(context, instanceId, model, json);
            items.add(root);
            return new ContentDataResponse<>(items);
        } catch (JSONException | CyrizoException e) {
            Logger.exception("DeserializeContentDatum.fromJson", e);
            return null;
        }
    }
}
