package com.cyrizo.android.kernel.db.converters;

import android.arch.persistence.room.TypeConverter;

import com.cyrizo.android.kernel.models.SurveyMetadata;
import com.cyrizo.commons.library.models.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores a content's metadata as its JSON; it is read back as {@link SurveyMetadata}, the only
 * metadata the kernel knows.
 */
public class JsonParserConverters {

    @TypeConverter
    public static String jsonParserToString(JsonParser value) {
        return value == null ? null : value.toJson().toString();
    }

    /** The stored metadata, or null for NULL or a string that is not a JSON object. */
    @TypeConverter
    public static JsonParser fromString(String value) {
        if (value == null) {
            return null;
        }
        try {
            return new SurveyMetadata(new JSONObject(value));
        } catch (JSONException e) {
            return null;
        }
    }
}
