/*
 * Converts Group models to and from JSON, nesting each experience in the form
 * DeserializeExperience reads and writes. toJson writes the group fields, a shared localizations
 * object and an array of experience objects. fromJson first requires the default language, then
 * parses the experiences, dropping unreadable ones. After that it requires the id, builds the
 * Group, gives it fresh name and description values in the chosen display language, and fills them
 * from the localizations. Failures are logged and return null.
 */
package com.cyrizo.android.kernel.deserializers;

import android.content.Context;

import com.cyrizo.android.kernel.models.Experience;
import com.cyrizo.android.kernel.models.Group;
import com.cyrizo.android.kernel.models.LocalizedValue;
import com.cyrizo.commons.library.deserializations.IDeserializer;
import com.cyrizo.commons.library.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A group as the platform serves it:
 * {"id", "creatorId", "defaultLanguage", "createdAt", "modifiedAt",
 * "localizations": {"lang": {"name", "description"}}, "experiences": [experience, ...]}
 * with each experience as {@link DeserializeExperience} reads it.
 */
public class DeserializeGroup extends IDeserializer<Group> {
    static final String ID = "id";
    static final String CREATOR_ID = "creatorId";
    static final String DEFAULT_LANGUAGE = "defaultLanguage";
    static final String CREATED_AT = "createdAt";
    static final String MODIFIED_AT = "modifiedAt";
    static final String EXPERIENCES = "experiences";

    private final Context context;
    /**
     * One experience deserializer, sharing this context, is reused for every nested experience in
     * both directions.
     */
    private final DeserializeExperience experienceDeserializer;

    public DeserializeGroup(Context context) {
        this.context = context;
        this.experienceDeserializer = new DeserializeExperience(context);
    }

    @Override
    public String toJson(Group group) {
        try {
            JSONObject localizations = new JSONObject();
            Localizations.write(localizations, Localizations.NAME, group.getNameObject());
            Localizations.write(localizations, Localizations.DESCRIPTION, group.getDescriptionObject());
            JSONArray experienceArray = new JSONArray();
            // A null experience list is written as an empty array, not JSON null.
            if (group.getExperiences() != null) {
                for (Experience experience : group.getExperiences()) {
                    // A JSONException here aborts the whole group, which then serializes to null;
                    // unlike reading, no single experience is skipped.
                    experienceArray.put(experienceDeserializer.toJsonObject(experience));
                }
            }
            // The id is put without orNull, and JSONObject.put with a null value removes the key,
            // so a null id leaves "id" out and fromJson then rejects the group.
            return new JSONObject()
                    .put(ID, group.getId())
                    .put(CREATOR_ID, Localizations.orNull(group.getCreatorId()))
                    .put(DEFAULT_LANGUAGE, Localizations.orNull(group.getDefaultLanguage()))
                    .put(CREATED_AT, group.getCreatedAt())
                    .put(MODIFIED_AT, group.getModifiedAt())
                    .put(Localizations.LOCALIZATIONS, localizations)
                    .put(EXPERIENCES, experienceArray)
                    .toString();
        } catch (JSONException e) {
            Logger.exception("DeserializeGroup.toJson", e);
            return null;
        }
    }

    /**
     * The group, or null when the object lacks its id or default language or is malformed;
     * experiences that cannot be read are left out.
     */
    @Override
    public Group fromJson(JSONObject json) {
        try {
            // Read first so a group without a default language fails before any experience is
            // parsed.
            String defaultLanguage = json.getString(DEFAULT_LANGUAGE);
            JSONObject localizations = json.optJSONObject(Localizations.LOCALIZATIONS);
            ArrayList<Experience> groupExperiences = new ArrayList<>();
            JSONArray experienceArray = json.optJSONArray(EXPERIENCES);
            // The null check sits in the loop condition, so an absent "experiences" key yields an
            // empty list.
            for (int i = 0; experienceArray != null && i < experienceArray.length(); i++) {
                JSONObject item = experienceArray.optJSONObject(i);
                // Entries that are not objects, and experiences DeserializeExperience rejects, are
                // skipped. [valid, "x", object without id] keeps one experience.
                Experience experience = item == null ? null : experienceDeserializer.fromJson(item);
                if (experience != null) {
                    groupExperiences.add(experience);
                }
            }
            // The id is checked only after the experiences are parsed; a missing id discards them
            // and returns null.
            Group group = new Group(json.getString(ID), Localizations.string(json, CREATOR_ID), groupExperiences,
                    json.optLong(CREATED_AT), json.optLong(MODIFIED_AT), defaultLanguage);
            // shown in the first device language the group has, as content and experiences are
            String deviceLanguage = Localizations.deviceLanguage(context, localizations, defaultLanguage);
            group.setNameObject(new LocalizedValue(defaultLanguage, deviceLanguage));
            group.setDescriptionObject(new LocalizedValue(defaultLanguage, deviceLanguage));
            // Must come after the set calls, since read adds texts into the value objects the
            // group now holds.
            Localizations.read(localizations, Localizations.NAME, group.getNameObject());
            Localizations.read(localizations, Localizations.DESCRIPTION, group.getDescriptionObject());
            return group;
        } catch (JSONException | RuntimeException e) {
            // RuntimeException: a language code that is not two letters (InvalidParameterException)
            Logger.exception("DeserializeGroup.fromJson", e);
            return null;
        }
    }

    /** A group is an object, never an array. */
    @Override
    public Group fromJson(JSONArray json) {
        // Always null.
        return null;
    }
}
