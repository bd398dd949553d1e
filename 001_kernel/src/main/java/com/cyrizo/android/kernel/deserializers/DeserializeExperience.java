/*
 * Converts Experience models to and from the platform's JSON. toJson delegates to toJsonObject,
 * which collects name and description texts into one per-language localizations object and writes
 * the other fields, with nulls written as JSON null. fromJson requires the id and the default
 * language. It picks the display language from the device's enabled languages, builds the
 * Experience, and then fills its name and description from the localizations. Any failure is
 * logged and turns into a null result, so callers must handle null both ways.
 */
package com.cyrizo.android.kernel.deserializers;

import android.content.Context;

import com.cyrizo.android.kernel.models.Experience;
import com.cyrizo.android.kernel.models.LocalizedValue;
import com.cyrizo.commons.library.deserializations.IDeserializer;
import com.cyrizo.commons.library.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An experience as the platform serves it:
 * {"id", "creatorId", "defaultLanguage", "isActive", "createdAt", "modifiedAt", "labels": [...],
 * "contentIds": [...], "localizations": {"lang": {"name", "description"}}}.
 */
public class DeserializeExperience extends IDeserializer<Experience> {
    static final String ID = "id";
    static final String CREATOR_ID = "creatorId";
    static final String DEFAULT_LANGUAGE = "defaultLanguage";
    static final String IS_ACTIVE = "isActive";
    static final String CREATED_AT = "createdAt";
    static final String MODIFIED_AT = "modifiedAt";
    static final String LABELS = "labels";
    static final String CONTENT_IDS = "contentIds";

    /**
     * Used only by fromJson, to look up the device's enabled languages.
     */
    private final Context context;

    public DeserializeExperience(Context context) {
        this.context = context;
    }

    @Override
    public String toJson(Experience experience) {
        try {
            return toJsonObject(experience).toString();
        } catch (JSONException e) {
            // A serialization error yields null rather than a partial string.
            Logger.exception("DeserializeExperience.toJson", e);
            return null;
        }
    }

    /**
     * Package-visible so DeserializeGroup can nest experience objects in its array without a
     * string round trip; it throws instead of logging so the caller decides what a failure means.
     */
    JSONObject toJsonObject(Experience experience) throws JSONException {
        LocalizedValue name = experience.getNameObject();
        JSONObject localizations = new JSONObject();
        // Both writes share the per-language objects, because write creates a language object only
        // when it is absent. A name in en and fr plus a description in en gives
        // {"en":{"name","description"},"fr":{"name"}}.
        Localizations.write(localizations, Localizations.NAME, name);
        Localizations.write(localizations, Localizations.DESCRIPTION, experience.getDescriptionObject());
        return new JSONObject()
                .put(ID, Localizations.orNull(experience.getId()))
                .put(CREATOR_ID, Localizations.orNull(experience.getCreatorID()))
                .put(DEFAULT_LANGUAGE, name == null ? JSONObject.NULL : name.getEntityDefaultLanguage())
                .put(IS_ACTIVE, experience.isActive())
                .put(CREATED_AT, experience.getCreatedAt())
                .put(MODIFIED_AT, experience.getModifiedAt())
                .put(LABELS, Localizations.array(experience.getLabels()))
                .put(CONTENT_IDS, Localizations.array(experience.getContentIds()))
                .put(Localizations.LOCALIZATIONS, localizations);
    }

    /** The experience, or null when the object lacks its id or default language or is malformed. */
    @Override
    public Experience fromJson(JSONObject json) {
        try {
            // Read first: getString throws when the key is absent, so nothing is built for an
            // object without a default language.
            String defaultLanguage = json.getString(DEFAULT_LANGUAGE);
            // Null when absent; deviceLanguage then falls back to the default language and read
            // does nothing, so an experience without localizations still parses.
            JSONObject localizations = json.optJSONObject(Localizations.LOCALIZATIONS);
            // The id is mandatory through getString. creatorId becomes null when absent or JSON
            // null, the opt calls default to false and 0, and absent labels or contentIds become
            // empty lists.
            Experience experience = new Experience(json.getString(ID),
                    Localizations.string(json, CREATOR_ID),
                    defaultLanguage,
                    json.optBoolean(IS_ACTIVE),
                    json.optLong(CREATED_AT),
                    json.optLong(MODIFIED_AT),
                    Localizations.deviceLanguage(context, localizations, defaultLanguage),
                    Localizations.strings(json, LABELS),
                    Localizations.strings(json, CONTENT_IDS));
            // Must follow construction because it fills the value objects the experience holds. A
            // language entry that is not an object throws in getJSONObject and discards the whole
            // experience.
            Localizations.read(localizations, Localizations.NAME, experience.getNameObject());
            Localizations.read(localizations, Localizations.DESCRIPTION, experience.getDescriptionObject());
            return experience;
        } catch (JSONException | RuntimeException e) {
            // RuntimeException: a language code that is not two letters (InvalidParameterException)
            Logger.exception("DeserializeExperience.fromJson", e);
            return null;
        }
    }

    /** An experience is an object, never an array. */
    @Override
    public Experience fromJson(JSONArray json) {
        // Always null, whatever the array holds.
        return null;
    }
}
