/*
 * Converts push templates to and from the JSON of the user-scoped push request endpoint. toJson
 * reads each template getter and writes rules as plain int result keys and the options as one
 * nested object. fromJson feeds the same keys to PushTemplate.Builder, starting from name, title
 * and message, and returns whatever build gives. Any JSON or argument error while reading yields
 * null, and the array form always yields null.
 */
package com.cyrizo.android.push.deserializations;

import android.content.Context;

import com.cyrizo.android.push.models.PushTemplate;
import com.cyrizo.android.push.models.PushTemplateOptions;
import com.cyrizo.commons.library.deserializations.IDeserializer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;

/**
 * A user-scoped push request (/push/pushrequests/userscoped) as a {@link PushTemplate}:
 * {"id","name","title","message","action","customFields":{key:value},
 * "rules":{ruleID:resultTypeKey},"users":{userID:deviceID},"options":{"max","delay","cooldown"}}.
 * Templates are read back through {@link PushTemplate.Builder}, which needs the context.
 */
public class DeserializePushTemplate extends IDeserializer<PushTemplate> {
    private static final String ID = "id";
    private static final String NAME = "name";
    private static final String TITLE = "title";
    private static final String MESSAGE = "message";
    private static final String ACTION = "action";
    private static final String CUSTOM_FIELDS = "customFields";
    private static final String RULES = "rules";
    private static final String USERS = "users";
    private static final String OPTIONS = "options";
    private static final String MAX = "max";
    private static final String DELAY = "delay";
    private static final String COOLDOWN = "cooldown";

    /**
     * Kept only to hand to each PushTemplate.Builder that fromJson creates.
     */
    private final Context context;

    public DeserializePushTemplate(Context context) {
        this.context = context;
    }

    @Override
    public String toJson(PushTemplate template) {
        JSONObject json = new JSONObject();
        try {
            // putOpt skips null values, so a template without an id or name simply has no such
            // key, which fromJson then treats as absent.
            json.putOpt(ID, template.getId());
            json.putOpt(NAME, template.getName());
            json.putOpt(TITLE, template.getTitle());
            json.putOpt(MESSAGE, template.getMessage());
            json.putOpt(ACTION, template.getAction());
            json.put(CUSTOM_FIELDS, new JSONObject(template.getCustomFields()));
            JSONObject rules = new JSONObject();
            for (Map.Entry<String, Integer> rule : template.getListOfRules().entrySet()) {
                // Result types are stored as their Integer keys and written here as plain ints, so
                // fromJson can read them back with getInt and ResultType.fromKey.
                rules.put(rule.getKey(), rule.getValue().intValue());
            }
            json.put(RULES, rules);
            json.put(USERS, new JSONObject(template.getListOfUsers()));
            PushTemplateOptions options = template.getOptions();
            if (options != null) {
                // Options are written only when set, as one object such as
                // {"max":3,"delay":60,"cooldown":600}.
                json.put(OPTIONS, new JSONObject().put(MAX, options.getMax()).put(DELAY, options.getDelay())
                        .put(COOLDOWN, options.getCooldown()));
            }
        } catch (JSONException ignored) {
        }
        // A JSONException above is swallowed, so the keys written before it are still returned.
        return json.toString();
    }

    /**
     * @return the template, or null when it is malformed or has no valid rule
     */
    @Override
    public PushTemplate fromJson(JSONObject json) {
        try {
            PushTemplate.Builder builder = new PushTemplate.Builder(context, json.optString(NAME, null),
                    json.optString(TITLE, null), json.optString(MESSAGE, null));
            // Checking has first leaves setAction uncalled when the key is missing.
            if (json.has(ACTION)) {
                builder.setAction(json.optString(ACTION, null));
            }
            if (json.has(ID)) {
                builder.setID(json.getString(ID));
            }
            JSONObject customFields = json.optJSONObject(CUSTOM_FIELDS);
            if (customFields != null) {
                for (Iterator<String> keys = customFields.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    builder.addCustomField(key, customFields.getString(key));
                }
            }
            JSONObject rules = json.optJSONObject(RULES);
            if (rules != null) {
                for (Iterator<String> keys = rules.keys(); keys.hasNext(); ) {
                    String ruleID = keys.next();
                    // A rule value that cannot be read as an int throws, so one bad rule makes the
                    // whole template null rather than being skipped.
                    builder.addRule(ruleID, PushTemplate.ResultType.fromKey(rules.getInt(ruleID)));
                }
            }
            JSONObject users = json.optJSONObject(USERS);
            if (users != null) {
                for (Iterator<String> keys = users.keys(); keys.hasNext(); ) {
                    String userID = keys.next();
                    builder.addUser(userID, users.getString(userID));
                }
            }
            JSONObject options = json.optJSONObject(OPTIONS);
            if (options != null) {
                // All three option keys are required once options is present: {"max":3} alone
                // throws on delay, and the template becomes null.
                builder.setOptions(options.getInt(MAX), options.getInt(DELAY), options.getInt(COOLDOWN));
            }
            return builder.build();
        } catch (JSONException | IllegalArgumentException e) {
            return null;
        }
    }

    @Override
    public PushTemplate fromJson(JSONArray jsonArray) {
        return null;
    }
}
