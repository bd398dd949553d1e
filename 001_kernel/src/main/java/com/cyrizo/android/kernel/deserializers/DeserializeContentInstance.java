/*
 * Converts between the platform's JSON for a content instance and the Content model, in both
 * directions. fromJson requires the id and the default language and reads the other fields
 * leniently through the Localizations helpers. It chooses the display language from the device and
 * the localizations, then fills names and descriptions and keeps survey metadata. toJson writes
 * the same keys back from a Content. Each direction logs a failure and returns null instead of
 * throwing.
 */
package com.cyrizo.android.kernel.deserializers;

import android.content.Context;

import com.cyrizo.android.kernel.models.Content;
import com.cyrizo.android.kernel.models.LocalizedValue;
import com.cyrizo.android.kernel.models.SurveyMetadata;
import com.cyrizo.commons.library.deserializations.IDeserializer;
import com.cyrizo.commons.library.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * A content instance as the platform serves it:
 * {"id", "templateId", "icon", "defaultLanguage", "createdAt", "modifiedAt", "evaluatedAt", "type",
 * "experienceId", "pushRequestId", "labels": [...], "localizations": {"lang": {"name", "description"}},
 * "data": {...}, "metadata": {"surveyAnswersInstanceId"} or null}.
 * "data" becomes the content's dataAsJson; metadata with a surveyAnswersInstanceId becomes
 * {@link SurveyMetadata}, other metadata is dropped. Names and descriptions are shown in the first
 * device language the content has, else in its default language.
 */
public class DeserializeContentInstance extends IDeserializer<Content> {
    /**
     * These keys are package-visible, so other classes in this package can read and write the same
     * field names.
     */
    static final String ID = "id";
    static final String TEMPLATE_ID = "templateId";
    static final String ICON = "icon";
    static final String DEFAULT_LANGUAGE = "defaultLanguage";
    static final String CREATED_AT = "createdAt";
    static final String MODIFIED_AT = "modifiedAt";
    static final String EVALUATED_AT = "evaluatedAt";
    static final String TYPE = "type";
    static final String EXPERIENCE_ID = "experienceId";
    static final String PUSH_REQUEST_ID = "pushRequestId";
    static final String LABELS = "labels";
    static final String DATA = "data";
    static final String METADATA = "metadata";
    private static final String SURVEY_ANSWERS_INSTANCE_ID = "surveyAnswersInstanceId";

    private final Context context;

    /**
     * The context is used only by fromJson, to choose a language the device prefers.
     */
    public DeserializeContentInstance(Context context) {
        this.context = context;
    }

    @Override
    public String toJson(Content content) {
        try {
            // The name is read once because it feeds both the localizations and the default
            // language, and a null name writes JSON null.
            LocalizedValue name = content.getNameObject();
            JSONObject localizations = new JSONObject();
            Localizations.write(localizations, Localizations.NAME, name);
            Localizations.write(localizations, Localizations.DESCRIPTION, content.getDescriptionObject());
            // The stored data text is parsed back into JSON so that it nests as a value, not a
            // quoted string. Text that fails to parse throws, and toJson then returns null.
            String data = content.getDataAsJson();
            // org.json drops a key that is put with a null value, so a null id leaves "id" out
            // instead of writing null.
            return new JSONObject()
                    .put(ID, content.getId())
                    .put(TEMPLATE_ID, Localizations.orNull(content.getTemplateId()))
                    .put(ICON, Localizations.orNull(content.getIcon()))
                    .put(DEFAULT_LANGUAGE, name == null ? JSONObject.NULL : name.getEntityDefaultLanguage())
                    .put(CREATED_AT, content.getCreatedAt())
                    .put(MODIFIED_AT, content.getModifiedAt())
                    .put(EVALUATED_AT, content.getEvaluatedAt())
                    .put(TYPE, Localizations.orNull(content.getType()))
                    .put(EXPERIENCE_ID, Localizations.orNull(content.getExperienceId()))
                    .put(PUSH_REQUEST_ID, Localizations.orNull(content.getPushRequestId()))
                    .put(LABELS, Localizations.array(content.getLabels()))
                    .put(Localizations.LOCALIZATIONS, localizations)
                    .put(DATA, data == null ? JSONObject.NULL : new JSONTokener(data).nextValue())
                    .put(METADATA, content.getMetadata() == null ? JSONObject.NULL : content.getMetadata().toJson())
                    .toString();
        } catch (JSONException e) {
            Logger.exception("DeserializeContentInstance.toJson", e);
            return null;
        }
    }

    /** The content, or null when the object lacks its id or default language or is malformed. */
    @Override
    public Content fromJson(JSONObject json) {
        try {
            String defaultLanguage = json.getString(DEFAULT_LANGUAGE);
            // A missing or non-object localizations value gives null here, and missing timestamps
            // below read as 0 through optLong.
            JSONObject localizations = json.optJSONObject(Localizations.LOCALIZATIONS);
            // opt gives null for a missing key and JSONObject.NULL for an explicit null, and both
            // become a null dataAsJson. An object is stored as its compact JSON text, e.g.
            // {"a":1}.
            Object data = json.opt(DATA);
            Content content = new Content(json.getString(ID),
                    Localizations.string(json, TEMPLATE_ID),
                    Localizations.string(json, ICON),
                    defaultLanguage,
                    Localizations.deviceLanguage(context, localizations, defaultLanguage),
                    json.optLong(CREATED_AT),
                    json.optLong(MODIFIED_AT),
                    json.optLong(EVALUATED_AT),
                    data == null || data == JSONObject.NULL ? null : data.toString(),
                    Localizations.strings(json, LABELS),
                    Localizations.string(json, TYPE),
                    Localizations.string(json, EXPERIENCE_ID),
                    Localizations.string(json, PUSH_REQUEST_ID));
            // Names and descriptions go into the objects the content returns from its getters,
            // after construction with the chosen device language.
            Localizations.read(localizations, Localizations.NAME, content.getNameObject());
            Localizations.read(localizations, Localizations.DESCRIPTION, content.getDescriptionObject());
            // optJSONObject returns null for a missing key, a JSON null or a non-object value, so
            // all three leave the metadata unset.
            JSONObject metadata = json.optJSONObject(METADATA);
            if (metadata != null && metadata.has(SURVEY_ANSWERS_INSTANCE_ID)) {
                content.setMetadata(new SurveyMetadata(metadata));
            }
            return content;
        } catch (JSONException | RuntimeException e) {
            // RuntimeException: a language code that is not two letters (InvalidParameterException)
            Logger.exception("DeserializeContentInstance.fromJson", e);
            return null;
        }
    }

    /** A content instance is an object, never an array. */
    @Override
    public Content fromJson(JSONArray json) {
        // Every array input gives null, so callers never get a list from this deserializer.
        return null;
    }
}
